/*
 * Shows the app's registration screen as a preference list. While the current license is inactive,
 * the list holds a status caption, a field for pasting a code, and purchase and free-trial rows;
 * once active, only the caption and a details row remain. The toolbar OK item and a paste into the
 * field both run registerLicense. On success it saves the text, removes the inactive-only rows by
 * key and rewrites the caption in place. buildLicenseMessage chooses the caption text from whether
 * the license has a code and whether it is active.
 */
package app.prirerix.whatsidiom.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import app.prirerix.whatsidiom.BuyActivity;
import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.util.license.LicenseManager;
import app.prirerix.whatsidiom.util.license.LicenseState;

import app.ui.preference.SearchListFragment;
import common.ui.preference.item.CaptionItem;
import common.ui.preference.item.EditTextItem;
import common.ui.preference.item.ExplainItem;
import common.ui.preference.item.PreferenceItem;
import support.common.util.KeyboardUtil;
import base.app.util.DialogUtils;
import app.ui.keyboard.KeyboardHider;

import club.mitator.app.MenuItemClickDispatcher;
import club.mitator.recyclerview.bridge.BridgeAdapter;
import club.mitator.recyclerview.bridge.BridgeHolderSpec;
import club.mitator.setting.viewholder.BaseSettingViewHolder;
import club.mitator.setting.viewholder.CaptionSettingViewHolder;
import club.mitator.setting.viewholder.EditTextSettingViewHolder;
import club.mitator.setting.viewholder.ExplainSettingViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 注册。
 */
public class LicenseFragment2 extends SearchListFragment {

    /**
     * Read by getItems and buildLicenseMessage without a null check, so onActivityCreated assigns it
     * before calling super.onActivityCreated.
     */
    LicenseState license;
    /**
     * Looked up in onViewCreated, which runs before onActivityCreated, so it is non-null when
     * onActivityCreated and the text watcher use it.
     */
    MenuItem confirmMenuItem;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // title bar
        searchBar.setTitle("注册"+getString(R.string.appname));

        // titlebar menu
        Toolbar toolbar = searchBar.getToolbar();
        toolbar.inflateMenu(R.menu.menu_ok);
        MenuItemClickDispatcher listener = new MenuItemClickDispatcher();
        // Only the OK item is registered, and onActionClick ignores the id it receives and always
        // attempts registration.
        listener.register(R.id.ok, this::onActionClick);
        toolbar.setOnMenuItemClickListener(listener);
        confirmMenuItem = toolbar.getMenu().findItem(R.id.ok);
        // Starts disabled so an empty field cannot be submitted; the field's afterTextChanged
        // enables it once text is present.
        confirmMenuItem.setEnabled(false);

        new KeyboardHider().attachTo(recyclerView);

        decoration.setEnabled(false);
    }

    @Override
    protected void bindAdapter(BridgeAdapter a) {
        a.register(EditTextItem.class, new BridgeHolderSpec[]{new BridgeHolderSpec(EditTextSettingViewHolder.class, EditTextSettingViewHolder.LAYOUT_ID)});
        a.register(CaptionItem.class, new BridgeHolderSpec[]{new BridgeHolderSpec(CaptionSettingViewHolder.class, CaptionSettingViewHolder.LAYOUT_ID)});
        a.register(ExplainItem.class, new BridgeHolderSpec[]{new BridgeHolderSpec(ExplainSettingViewHolder.class, ExplainSettingViewHolder.LAYOUT_ID)});
        a.register(PreferenceItem.class, new BridgeHolderSpec[]{new BridgeHolderSpec(BaseSettingViewHolder.class, BaseSettingViewHolder.LAYOUT_RES_ID)});
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The result is set to OK unconditionally and before any registration, so the caller
        // receives OK even if the user leaves without registering.
        requireActivity().setResult(Activity.RESULT_OK);

        license = LicenseState.current();

        // With an active license getItems adds no text field, so nothing will enable the item
        // again.
        if (license.isActive()) {
            confirmMenuItem.setEnabled(false);
        }

        super.onActivityCreated(savedInstanceState);
    }

    void onActionClick(int action) {
        registerLicense();
    }

    /** 获得所有选项。 */
    @Override
    protected List<? extends PreferenceItem> getItems() {
        List<PreferenceItem> itemList = new ArrayList<>();

        PreferenceItem item;

        // An active license gets the short success text centred; the longer trial or expiry
        // explanation is aligned top-left instead.
        int key = license.isActive() ?
                Gravity.CENTER : Gravity.TOP | Gravity.LEFT;
        CaptionItem caption = new CaptionItem();
        caption.setKey("caption");
        caption.setDivider(false);
        caption.setCaptionStyle(1);
        caption.setPaddingTop(0);
        caption.setPaddingBottom(0);
        caption.setGravity(key);
        caption.setCaption(buildLicenseMessage(requireActivity(), license));
        itemList.add(caption);
        item = new ExplainItem("");
        item.setDivider(true);
        itemList.add(item);


        // Each row added only while inactive carries a key ("license", "break", "buy", "free")
        // that registerLicense later removes, so these keys must stay in step with that list.
        if (!license.isActive()) {
            EditTextItem.ActionListener l = new EditTextItem.ActionListener() {
                @Override
                public void afterTextChanged(Editable s) {
                    // The text is trimmed before the check, so a value such as "   " leaves OK
                    // disabled.
                    confirmMenuItem.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
                }

                @Override
                public void onTextAction(int action) {
                    // Either paste action submits at once, so a pasted code registers without
                    // pressing OK.
                    if (action == android.R.id.paste || action == android.R.id.pasteAsPlainText) {
                        registerLicense();
                    }
                }
            };
            EditTextItem editText = new EditTextItem("");
            editText.setKey("license");
            editText.setGravity(Gravity.CENTER_VERTICAL);
            editText.setSummary("轻点并按住文本框，将注册码粘贴到此处。");
            editText.setActionListener(l);
            itemList.add(editText);
        }

        if (!license.isActive()) {
            item = new ExplainItem("");
            item.setDivider(true);
            item.setKey("break");
            item.setSummary("");
            itemList.add(item);
        }

        if (!license.isActive()) {
            item = new PreferenceItem();
            item.setKey("buy");
            item.setTitle("在线购买");
            item.setSummary("最低¥6元/月");
            item.setStyle(0);
            item.setAccessoryType(1);
            item.setOnClickListener(preference -> BuyActivity.start(this, "在线购买", "http://vendor.example/app/buy.html"));
            itemList.add(item);
        }

        if (!license.isActive()) {
            item = new PreferenceItem();
            item.setKey("free");
            item.setTitle("免费领取");
            item.setSummary("最长7天");
            item.setStyle(0);
            item.setAccessoryType(1);
            item.setOnClickListener(preference -> BuyActivity.start(this, "免费领取", "http://vendor.example/app/free.html"));
            itemList.add(item);
        }

        // The "learn" row is added in both states and is not in the removal list, so it stays
        // after registration.
        item = new PreferenceItem();
        item.setKey("learn");
        item.setTitle("了解详情");
        item.setStyle(0);
        item.setOnClickListener(preference -> BuyActivity.start(this, "了解详情", "http://vendor.example/app/pro.html"));
        itemList.add(item);

        return itemList;
    }

    void registerLicense() {
        // The "license" field exists only while the license is inactive; after a success it is
        // removed and OK is disabled.
        EditTextItem editText = (EditTextItem) findByKey("license");
        String text = editText.getText().toString();
        // Only a truly empty string returns silently here; whitespace-only text, which can arrive
        // through the paste path, is passed on to fromLicenseText.
        if (TextUtils.isEmpty(text)) return;

        FragmentActivity activity = requireActivity();
        KeyboardUtil.hideKeyboard(activity);

        LicenseState newLicense = LicenseState.fromLicenseText(requireActivity(), text);
        // A null result or one without a code counts as an invalid code: a message is shown and
        // neither the field nor the stored license changes.
        if (newLicense == null || !newLicense.hasCode()) {
            DialogUtils.showMessage(activity, "无效注册码！", null);
            return;
        }

        // A code that parses but is not active gets the expired message, and nothing is saved.
        if (!newLicense.isActive()) {
            DialogUtils.showMessage(activity, "注册码已到期，请重新购买！", null);
            return;
        }

        // The field is replaced only after both checks pass, and the raw text as typed, untrimmed,
        // is what gets saved.
        license = newLicense;

        // save licensetext
        LicenseManager.getInstance().saveLicenseText(text);

        confirmMenuItem.setEnabled(false);

        DialogUtils.showMessage(activity, "注册成功！", null);

        // remove promote items
        for (String key : Arrays.asList("license", "break", "free", "buy")) {
            removeByKey(key);
        }

        // The caption is updated and refreshed in place rather than the list being rebuilt;
        // centring matches what getItems chooses for an active license.
        CaptionItem item = (CaptionItem) findByKey("caption");
        item.setCaption(buildLicenseMessage(requireActivity(), newLicense));
        item.setGravity(Gravity.CENTER);
        refreshItem(item);
    }

    ///////////////////////////////////////////////////////////////////////////
    // static fields & methods.
    ///////////////////////////////////////////////////////////////////////////

    static CharSequence buildLicenseMessage(Context context, LicenseState license) {
        // Three cases: no code gives the trial-ended text; a code that is not active gives the
        // expired text with its expiry date; otherwise the success text shows the expiry date in
        // year-month-day form.
        if (!license.hasCode()) {
            return "您的试用期已经结束。您还可以继续使用词典功能，但是学习和训练功能已经被禁用。" +
                    "如果您想继续使用成语宝典，请您注册。" +
                    "点击下方的“在线购买”按钮，仅需几分钟您就可以得到您的许可密钥。";

        } else if (!license.isActive()) {
            return "您的注册码在 " + license.getExpiry().toString("yyyy年MM月dd日") + " 已经到期。您还可以继续使用词典功能，但是学习和训练功能已经被禁用。" +
                    "如果您想继续使用成语宝典，请您注册。" +
                    "点击下方的“在线购买”按钮，仅需几分钟您就可以得到您的许可密钥。";

        } else {
            return "注册成功！\n有效期到" + license.getExpiry().toString("yyyy年MM月dd日。");
        }
    }

}
