/*
 * A BaseTable typed to hold PracticeEntry rows, adding no members.
 */
package app.prirerix.whatsidiom.channel.entry;

import androidx.annotation.Keep;

import club.mitator.base.BaseTable;

@Keep
public class ChannelEntry extends BaseTable<PracticeEntry> {

}
