/*
 * A BaseTable typed to hold ChannelEntry tables, adding no members.
 */
package app.prirerix.whatsidiom.channel.entry;

import androidx.annotation.Keep;

import club.mitator.base.BaseTable;

@Keep
public class StationEntry extends BaseTable<ChannelEntry> {

}
