/*
 * Adds a long-press menu to a ContentWebView, with options that depend on the link and image under
 * the finger and on feature bits from the app config. The static bindListeners decides whether to
 * attach. The constructor decodes capability bits and registers a touch listener that records the
 * press point, plus a long-click listener that requests the focused node's href through
 * HitTestHandler. That handler either shows the menu at once or first runs page JavaScript at the
 * recorded point to fill in a missing image or title. showMenu builds parallel label and id lists;
 * the chosen index maps back through optionIds to reload, open, copy, share, save or QR-scan
 * actions, and QR results are routed by QrCodeHandler.
 */
package com.lt.app.views;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.browser.ContentWebView;
import com.lt.app.App;
import com.lt.app.AppRouter;
import com.lt.app.BaseActivity;
import com.lt.app.R;
import com.lt.app.ViewUtils;
import com.lt.app.action.ActionLauncher;
import com.lt.app.model.AppConfig;
import com.lt.plugin.ImageSaver;
import com.lt.plugin.ResultCallback;
import com.lt.plugin.ResultFunction;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * WebView长按菜单：根据长按位置的链接和图片显示操作选项
 */
public class WebContextMenu implements com.a.a.a.a_2 {
    private final ContentWebView webView;
    /**
     * State of the most recently shown menu, overwritten by every showMenu call and read when an
     * option is chosen.
     */
    private String linkUrl=null, imageUrl=null, linkTitle=null;
    /**
     * View-pixel coordinates of the last ACTION_DOWN; HitTestHandler divides them by screen
     * density before probing the page.
     */
    private int touchX, touchY;
    /**
     * Kept parallel to the label list built in showMenu: position i of the shown items holds the
     * resource id stored at optionIds.get(i). It is cleared and rebuilt on each show.
     */
    private final List<Integer> optionIds;
    private final boolean canCopyImageUrl, canReload, canScanQrCode, canSaveImage, canOpenLink, canShareLink, canShareImage;

    private WebContextMenu(ContentWebView webView, long flag1, long flag2, AppConfig cc){
        this.webView = webView;
        optionIds = new ArrayList<>(5);

        // Each capability is a single bit: flag1 0x800 save, 0x1000 scan, 0x2000 open/copy link;
        // flag2 0x80 copy image URL, 0x80000 share link, 0x100000 share image, 0x200000 reload.
        // For example, flag1 = 0x3800 turns on save, scan and open link.
        canSaveImage = (flag1 & 0x800L) == 0x800L;
        canCopyImageUrl = (flag2 & 0x80L) == 0x80L;
        canScanQrCode = (flag1 & 0x1000L) == 0x1000L;
        canOpenLink = (flag1 & 0x2000L) == 0x2000L;
        canShareLink = (flag2 & 0x80000L) == 0x80000L;
        canShareImage = (flag2 & 0x100000L) == 0x100000L;
        canReload = (flag2 & 0x200000L) == 0x200000L;

        // Nothing keeps a reference to the new instance except the listeners registered here,
        // which keep it alive with the web view.
        bindListeners(cc);
    }

    /**
     * Does nothing for null arguments, when feature 14 is off, or when none of config flags 11 to
     * 13 or value 7 is set; the two config words b and c become the constructor's bit masks.
     */
    public static void bindListeners(ContentWebView webView, AppConfig cc){
        if(webView==null || cc==null)
            return;

        if(!App.isFeatureEnabled(14, true))
            return;

        if(cc.hasFlag(11)||cc.hasFlag(12)||cc.hasFlag(13)||cc.getValue(7)){
            //构造时即绑定监听
            new WebContextMenu(webView, cc.b, cc.c, cc);
        }
    }

    /**绑定触摸与长按监听*/
    private void bindListeners(AppConfig cc){
        webView.setLongClickable(true);
        // The touch listener is skipped when feature 26 is on and flag 30 is set; touchX and
        // touchY then keep their previous values, 0 at first.
        if(!App.isFeatureEnabled(26, true) || !cc.hasFlag(30)) {
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        touchX = (int) event.getX();
                        touchY = (int) event.getY();
                    }
                    v.performClick();
                    // Passing the event to the view's own onTouchEvent keeps normal scrolling and
                    // selection while the press point is captured.
                    return v.onTouchEvent(event);
                }
            });
        }

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only unknown, anchor and image hit types go on to the href lookup; any other
                // type gets no menu.
                ContentWebView.HitTestResult htr = webView.getLTHitTestResult();
                if(htr!=null){
                    int ht = htr.getType();
                    if (ht == ContentWebView.HitTestResult.UNKNOWN_TYPE || ht == ContentWebView.HitTestResult.ANCHOR_TYPE
                            || ht == ContentWebView.HitTestResult.IMAGE_TYPE || ht == ContentWebView.HitTestResult.IMAGE_ANCHOR_TYPE
                            || ht == ContentWebView.HitTestResult.SRC_ANCHOR_TYPE || ht == ContentWebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        Message m = new Message();
                        // A new handler per long press, carrying the explicit back-reference; the
                        // Message's Bundle is read for "url", "src" and "title".
                        m.setTarget(new HitTestHandler(WebContextMenu.this));
                        webView.requestFocusNodeHref(m);
                    }
                }
                // Returning false leaves the web view's default long-press handling running as
                // well.
                return false;
            }
        });
    }

    /**显示菜单*/
    private void showMenu(String linkUrl, String imgUrl, String linkTitle){
        // Returns before touching state when reload is off and there is neither link nor image.
        // The menu can still stay hidden later if every remaining option is disabled.
        if(!canReload && TextUtils.isEmpty(linkUrl) && TextUtils.isEmpty(imgUrl)) {
            return;
        }
        this.linkUrl=linkUrl;
        this.imageUrl=imgUrl;
        this.linkTitle = linkTitle;
        final BaseActivity context = (BaseActivity)webView.getContext();

        //创建菜单
        final List<String> options=new ArrayList<>(5);
        optionIds.clear();
        // The order of adds fixes the index each option gets: reload, then link options, then
        // image options.
        if(canReload) {
            options.add(App.getResString(R.string.menu_reload_page));
            optionIds.add(R.string.menu_reload_page);
        }
        if(!TextUtils.isEmpty(linkUrl)) {
            // Opening and copying a link are both governed by the same open-link bit.
            if (canOpenLink) {
                options.add(App.getResString(R.string.menu_open_link));
                optionIds.add(R.string.menu_open_link);
                options.add(App.getResString(R.string.menu_copy_link));
                optionIds.add(R.string.menu_copy_link);
            }
            if(canShareLink) {
                options.add(App.getResString(R.string.menu_share_link));
                optionIds.add(R.string.menu_share_link);
            }
        }
        if(!TextUtils.isEmpty(imgUrl)){
            if(canSaveImage) {
                options.add(App.getResString(R.string.menu_save_image));
                optionIds.add(R.string.menu_save_image);
            }
            if(canCopyImageUrl) {
                options.add(App.getResString(R.string.menu_copy_image));
                optionIds.add(R.string.menu_copy_image);
            }
            if(canShareImage) {
                options.add(App.getResString(R.string.menu_share_image));
                optionIds.add(R.string.menu_share_image);
            }
            if(canScanQrCode) {
                options.add(App.getResString(R.string.menu_scan_qr));
                optionIds.add(R.string.menu_scan_qr);
            }
        }

        // Shown only with at least one option; the items array has the same order as optionIds,
        // which the selection handler depends on.
        if(options.size()>0) {
            String[] items = new String[options.size()];
            options.toArray(items);
            com.a.a.a.ʻ(context, context.obtainFragmentManager())
                    .ʻ(R.string.menu_title)
                    .ʻ(items)
                    .ʻ(true)
                    .ʻ(this)
                    .ʼ();
        }
    }

    @Override
    public void ʻ(com.a.a.a dialog, int index) {
        // An index at or past the end of optionIds is ignored instead of throwing.
        if(index>=optionIds.size())
            return;

        final Context context=webView.getContext();

        final int id = optionIds.get(index);
        switch (id){
            case R.string.menu_reload_page:
                webView.reload();
                break;
            case R.string.menu_open_link:
                AppRouter.openUrl(context, linkUrl, true);
                break;
            case R.string.menu_copy_link:
            case R.string.menu_copy_image:
                //复制链接或图片地址
                ClipboardManager cmb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                if(cmb!=null) {
                    // The same clipboard code serves both options; the id chooses between the
                    // stored link and image URL.
                    final CharSequence data = (id == R.string.menu_copy_link ? linkUrl : imageUrl);
                    cmb.setPrimaryClip(ClipData.newPlainText(null, data));

                    Toast.makeText(context, R.string.copied, Toast.LENGTH_LONG).show();
                }
                break;
            case R.string.menu_save_image:
            case R.string.menu_scan_qr: {
                //保存图片，否则识别二维码
                if(imageUrl.startsWith("data:")) {
                    int start = imageUrl.indexOf("base64,");
                    // A data URI without a "base64," marker does nothing and shows no message.
                    if(start>0){
                        try {
                            Bitmap bm = ViewUtils.decodeBase64Bitmap(imageUrl.substring(start+7));
                            if(id==R.string.menu_save_image)
                                saveImage(bm);
                            else {
                                // Only the scan path creates a popup; saving a decoded data image
                                // shows none.
                                PopupWindow popup = AppRouter.createPopup(webView.getViewEx());
                                decodeQrCode(bm, popup);
                            }
                        }catch (Exception e){
                            Toast.makeText(context, R.string.image_load_failed, Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // For remote images the popup stays up while ViewUtils.loadBitmap runs and is
                    // dismissed first thing in its callback. A null bitmap shows the failure
                    // toast.
                    final PopupWindow popup = AppRouter.createPopup(webView.getViewEx());
                    ViewUtils.loadBitmap(webView, imageUrl, new ResultFunction<Bitmap, Void>() {
                        @Override
                        public Void onResult(Bitmap bm) {
                            popup.dismiss();
                            if (bm == null) {
                                Toast.makeText(context, R.string.image_load_failed, Toast.LENGTH_LONG).show();
                            }else {
                                if (id == R.string.menu_save_image) {
                                    saveImage(bm);
                                } else {
                                    decodeQrCode(bm, popup);
                                }
                            }
                            return null;
                        }
                    });
                }
                break;
            }
            case R.string.menu_share_image:
                ActionLauncher.TextShareRequest tsr = new ActionLauncher.TextShareRequest();
                tsr.content = imageUrl;
                tsr.target = -1;
                ActionLauncher.launch(tsr, webView, null);
                break;
            case R.string.menu_share_link:
                ActionLauncher.LinkShareRequest lsr = new ActionLauncher.LinkShareRequest();
                lsr.url = linkUrl;
                lsr.title = linkTitle;
                ActionLauncher.launch(lsr, webView, null);
                break;
        }
    }

    @Override
    public void ʻ(com.a.a.a dialog, boolean isCancel) {

    }


    /**
     * The callback tells success by whether the returned Uri is null: null shows a failure toast,
     * anything else shows R.string.image_saved.
     */
    private void saveImage(Bitmap bm){
        ImageSaver.save(webView.getContext(), bm, new ResultCallback<Uri>() {
            @Override
            public void onResult(Uri uri) {
                if(uri==null){
                    Toast.makeText(webView.getContext(), "保存失败", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(webView.getContext(), R.string.image_saved, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void decodeQrCode(Bitmap bm, PopupWindow popupWindow){
        // A null bitmap, such as a failed Base64 decode, ends here with the popup dismissed and a
        // load-failure toast.
        if(bm==null) {
            if(popupWindow!=null)
                popupWindow.dismiss();
            Toast.makeText(webView.getContext(), R.string.image_load_failed, Toast.LENGTH_LONG).show();
            return;
        }

        // A Handler built with the no-argument constructor is bound to the looper of the thread
        // that creates it, so the decode result is handled there on whatever thread decodeQr's
        // callback runs.
        final QrCodeHandler handler=new QrCodeHandler(webView.getContext(), popupWindow);
        ViewUtils.decodeQr(bm, new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                // The decoded text, possibly null, travels as the message object; QrCodeHandler
                // treats null and empty alike.
                handler.obtainMessage(0, result).sendToTarget();
            }
        });
    }

    /**
     * A static class holding an explicit reference to its menu.
     */
    private static final class HitTestHandler extends Handler{
        private final WebContextMenu ctxMenu;

        private HitTestHandler(WebContextMenu ctxMenu) {
            this.ctxMenu = ctxMenu;
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle b=msg.getData();
            // A missing Bundle gives empty strings, which always take the JavaScript path below.
            String url = b != null ? b.getString("url") : "";
            String src = b != null ? b.getString("src") : "";
            String t = b != null ? b.getString("title") : "";
            //已有图片地址，且没有链接或已有标题时，直接显示菜单
            if (!TextUtils.isEmpty(src) && (TextUtils.isEmpty(url) || !TextUtils.isEmpty(t))) {
                ctxMenu.showMenu(url, src, t);
            } else {
                //如果没有获取到图片、标题的方式，执行Javascript获取
                float dip = ctxMenu.webView.getContext().getResources().getDisplayMetrics().density;
                dip = dip<1f ? 1f : dip;
                int x = (int)(ctxMenu.touchX/dip);
                int y = (int)(ctxMenu.touchY/dip);
                //获取元素坐标的JS
                final String jsStr = "(function(t,e){for(var a=document,i={t:'',a:'',i:'',c:document.cookie},o=a.elementFromPoint(t,e);o;){var r=o.tagName;if(!i.a&&r&&'a'==r.toLowerCase()&&(i.a=o.href),!i.i&&r&&'img'==r.toLowerCase()&&(i.i=o.src),i.t||(i.t=(o.title?o.title:o.text?o.text:'').trim()),i.a&&i.i)break;o=o.parentNode}return JSON.stringify(i)})(%d,%d);";
                //执行JS
                final String srcCopy = src;
                final String titleCopy = t;
                final String urlCopy = url;
                // The two %d placeholders take the integer x and y computed above.
                final String formatStr = String.format(jsStr, x, y);
                ctxMenu.webView.evaluateJavascript(formatStr, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // evaluateJavascript hands back the JSON-encoded return value, so a
                        // JSON.stringify result arrives as a quoted string that handleResult
                        // decodes before parsing it.
                        handleResult(value);
                    }

                    // Values from the Bundle win; the script only fills an empty image or title,
                    // and the link URL always comes from the Bundle. If the script yields the
                    // literal null, nextValue returns a non-String and the cast throws, which is
                    // caught, so the menu still opens with the Bundle values.
                    public void handleResult(String s){
                        String image = srcCopy;
                        String title = titleCopy;
                        if(!TextUtils.isEmpty(s)){
                            try {
                                JSONObject jo = new JSONObject((String) new JSONTokener(s).nextValue());
                                if(TextUtils.isEmpty(image)) {
                                    image = jo.optString("i");
                                }
                                if(TextUtils.isEmpty(title) ) {
                                    title = jo.optString("t");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // showMenu may still return without a menu when reload is off and both
                        // URLs are empty.
                        ctxMenu.showMenu(urlCopy, image, title);
                    }
                });
            }
        }

    }

    /**
     * Dismisses the scanning popup and acts on the decoded text it gets as the message object.
     */
    private static class QrCodeHandler extends Handler{
        private final Context context;
        private final PopupWindow popupWindow;

        QrCodeHandler(Context context, PopupWindow popupWindow){
            this.context = context;
            this.popupWindow = popupWindow;
        }
        @Override
        public void handleMessage(Message msg) {
            if(popupWindow!=null)
                popupWindow.dismiss();
            String data = (String)msg.obj;
            if(TextUtils.isEmpty(data)){
                Toast.makeText(context, R.string.no_qr, Toast.LENGTH_LONG).show();
            }else {
                try {
                    AppConfig cc = App.getConfig();
                    // With config value 4 on, an http or https result opens directly. Any other
                    // text goes to the app's qr page with the text URL-encoded: "hello world"
                    // becomes "qr/?x=hello+world".
                    if (cc!= null && cc.getValue(4) && (URLUtil.isHttpUrl(data) || URLUtil.isHttpsUrl(data))) {
                        AppRouter.openUrl(context, data, null, true);
                    } else {
                        String de = App.getApp().resolveUrl("qr/?x=" + URLEncoder.encode(data, "UTF-8"));
                        AppRouter.openUrl(context, de);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
}
