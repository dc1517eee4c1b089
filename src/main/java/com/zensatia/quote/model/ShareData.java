/*
 * Packages quotes or image URIs into a share action. The type code picks the path: getIntent
 * builds a plain-text send intent from the quotes for TYPE_SHARE_TEXT, or a multi-image send
 * intent from the URIs for TYPE_SHARE_IMAGE, and getDialog opens an image-editing dialog for
 * TYPE_EDIT_IMAGE. The first constructor supplies the extract and quotes, the second only URIs, so
 * the type must match the constructor used.
 */
package com.zensatia.quote.model;

import app.ui.adapter.OnItemClickListener;

import app.guide.ShareImageDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zensatia.lib.utils.Utils;
import com.zensatia.quote.R;
import com.zensatia.quote.config.AppSettings;

import java.util.ArrayList;

public class ShareData {
    public final static int TYPE_TEXT = 0;
    public final static int TYPE_IMAGE = 1;

    /**
     * Bit 24 marks share actions and bit 25 edit actions, and TYPE_TEXT or TYPE_IMAGE is added in
     * the low bits, so TYPE_SHARE_IMAGE is 16777216 + 1 = 16777217.
     */
    public final static int TYPE_SHARE = (1 << 24);
    public final static int TYPE_SHARE_TEXT = (1 << 24) + 0;
    public final static int TYPE_SHARE_IMAGE = (1 << 24) + 1;

    public final static int TYPE_EDIT = (1 << 25);
    public final static int TYPE_EDIT_TEXT = (1 << 25) + 0;
    public final static int TYPE_EDIT_IMAGE = (1 << 25) + 1;

    private final int type;

    private String mainExtract;
    private QuoteItem[] mainItems;

    private Uri[] uris;

    public ShareData(int type, String mainExtract, QuoteItem[] mainItems) {
        this.type = type;
        this.mainExtract = mainExtract;
        this.mainItems = mainItems;
    }

    public ShareData(int type, Uri[] imageUris) {
        this.type = type;
        this.uris = imageUris;

    }

    private String getTitle(QuoteItem item) {
        return item.title == null ? null : String.format("%s", item.title);
    }

    private String getContent(QuoteItem item) {
        return item.desc + "\n - " + item.speaker;
    }

    /**
     * Emits one block per quote, with a bracketed title line only when the title is non-empty,
     * each followed by the shared extract, then one closing share_from label with the help URL;
     * for example, a titled item gives "[ T ]\ndesc\n - speaker\n\nextract\n\n".
     */
    private String getText(Context context) {
        StringBuilder sb = new StringBuilder();
        for(QuoteItem item: mainItems) {
            if(Utils.isNullOrEmpty(getTitle(item))) {
                sb.append(String.format("%s\n\n%s\n\n", getContent(item), mainExtract));
            } else {
                sb.append(String.format("[ %s ]\n%s\n\n%s\n\n", getTitle(item), getContent(item), mainExtract));
            }

        }
        sb.append(String.format("%s:%s",context.getResources().getString(R.string.share_from), AppSettings.getHelpUrl(context)));

        return sb.toString();
    }

    public Intent getIntent(Context context) {
        Intent intent = null;

        if(type == TYPE_SHARE_TEXT) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            String msg = getText(context);

            intent.putExtra(Intent.EXTRA_TEXT, msg);

            Utils.logFirebaseEvent(context, "SHARE_TEXT");

        } else if(type == TYPE_SHARE_IMAGE) {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/jpeg");
            ArrayList<Uri> streamUris = new ArrayList<>();
            // A null URI array still yields an intent, with an empty stream list.
            if(this.uris!= null)
            for(Uri uri: this.uris) {
                streamUris.add(uri);
            }


            intent.putExtra(Intent.EXTRA_STREAM, streamUris);
            // Lets the receiving app read the content URIs passed in the stream extra.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_TEXT, String.format("%s:%s",context.getResources().getString(R.string.share_from), AppSettings.getHelpUrl(context)));

            Utils.logFirebaseEvent(context, "SHARE_IMAGE");
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

        return intent;
    }

    /**
     * Returns null for every type other than TYPE_EDIT_IMAGE.
     */
    public Dialog getDialog(Context context, OnItemClickListener listener) {
        Dialog dlg = null;
        if(type == TYPE_EDIT_IMAGE) {
            dlg = new ShareImageDialog(context, mainExtract, mainItems);
            ((ShareImageDialog) dlg).setShareListener(listener);
        }

        return dlg;
    }

    public int getType() {
        return type;
    }
}
