/*
 * Builds the "more" settings list: a share row, a software-update row and a help-and-feedback row,
 * separated by divider rows. The update row shows a badge while VersionChecker reports an update.
 * Clicking it starts the update screen through the ActivityResultHelper created in onCreate. When
 * that screen returns, the result passes through onActivityResult to the helper, and the badge is
 * recomputed and the row refreshed.
 */
package app.prirerix.whatsidiom.settings;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.prirerix.whatsidiom.HelpActivity;
import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.UpdateActivity;
import app.prirerix.whatsidiom.util.version.VersionChecker;

import app.ui.preference.SearchListFragment;
import common.ui.preference.item.ExplainItem;
import common.ui.preference.item.PreferenceItem;
import common.ui.util.DeviceUtil;

import club.mitator.app.ActivityResultHelper;
import club.mitator.app.ResultRequest;
import club.mitator.recyclerview.bridge.BridgeAdapter;
import club.mitator.recyclerview.bridge.BridgeHolderSpec;
import club.mitator.setting.viewholder.BaseSettingViewHolder;
import club.mitator.setting.viewholder.ExplainSettingViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MoreFragment extends SearchListFragment {

    /**
     * Created in onCreate. onActivityResult forwards every result here, including the one for the update
     * request started below.
     */
    ActivityResultHelper resultHandler;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        resultHandler.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void bindAdapter(BridgeAdapter adapter) {
        // Each item class used in getItems maps to a holder: ExplainItem for the divider rows and
        // BaseSettingViewHolder for the three entries.
        adapter.register(ExplainItem.class, new BridgeHolderSpec[]{
                new BridgeHolderSpec( ExplainSettingViewHolder.class, ExplainSettingViewHolder.LAYOUT_ID)
        });
        adapter.register(PreferenceItem.class, new BridgeHolderSpec[]{
                new BridgeHolderSpec(BaseSettingViewHolder.class, BaseSettingViewHolder.LAYOUT_RES_ID)});
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resultHandler = new ActivityResultHelper();
    }

    @Override
    protected List<PreferenceItem> getItems() {
        List<PreferenceItem> itemList = new ArrayList<>();

        // share.
        {
            // One string serves as both the row title and the title passed to DeviceUtil.share,
            // along with the download text.
            final String action = "分享" + getString(R.string.appname);
            PreferenceItem item = new PreferenceItem(action);
            item.setIcon(R.drawable.ic_menu_share);
            item.setIconTint(requireActivity(), R.color.menu_item_color);
            item.setStyle(4);
            item.setAccessoryType(PreferenceItem.ACCESSORY_DISCLOSURE);
            item.setOnClickListener(preference-> {
                String shareText = "成语宝典下载地址：http://vendor.example/app";
                DeviceUtil.share(requireActivity(), action, shareText);
            });

            itemList.add(item);
        }

        PreferenceItem item;

        // An empty ExplainItem with a divider is used only as a separator between entries.
        item = new ExplainItem("");
        item.setDivider(true);
        itemList.add(item);

        // VersionChecker
        {
            final VersionChecker versionChecker = VersionChecker.getInstance();

            PreferenceItem updateItem = new PreferenceItem("软件更新");
            // The key lets the result callback find this row again with findByKey("update").
            updateItem.setKey("update");
            updateItem.setIcon(R.drawable.ic_menu_update);
            updateItem.setIconTint(requireActivity(), R.color.menu_item_color);
            updateItem.setStyle(0);
            // The badge reflects whatever the checker knows when the list is built: 1 if an update
            // is known, otherwise 0.
            updateItem.setBadge(versionChecker.hasUpdate() ? 1 : 0);
            updateItem.setOnClickListener(preference-> {
                // The first lambda launches UpdateActivity with the request code the helper
                // supplies; the second runs when that result returns, whatever the resultCode.
                ResultRequest request = new ResultRequest(this, (fragment, requestCode)->{
                    UpdateActivity.start(fragment, requestCode);
                    return true;
                }, (Integer resultCode, Intent data)-> {
                    // The badge is re-read after the update screen closes, because that screen
                    // runs its own check and may change hasUpdate().
                    updateItem.setBadge(versionChecker.hasUpdate() ? 1 : 0);
                    refreshItem(findByKey("update"));
                });
                resultHandler.startForResult(request);
            });

            itemList.add(updateItem);
        }

        item = new ExplainItem("");
        item.setDivider(true);
        itemList.add(item);

        // The help row starts HelpActivity without expecting a result, so it needs no request
        // through resultHandler.
        item = new PreferenceItem("帮助和反馈");
        item.setIcon(R.drawable.ic_menu_help_feedback);
        item.setIconTint(requireActivity(), R.color.menu_item_color);
        item.setStyle(0);
        item.setAccessoryType(PreferenceItem.ACCESSORY_DISCLOSURE);
        item.setOnClickListener(preference-> {
            HelpActivity.start(this);
        });
        itemList.add(item);

        return itemList;
    }
}
