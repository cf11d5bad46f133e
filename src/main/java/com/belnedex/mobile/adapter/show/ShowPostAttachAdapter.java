/*
 * Multi-type adapter for ShowUpModel attachments that registers audio, video, picture and PDF
 * delegates in that order, each built with the same Context. The audio delegate is also kept in a
 * field so callers can reach it through the getter after construction.
 */
package com.belnedex.mobile.adapter.show;

import android.content.Context;

import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.delegate.show.AttachAudioDelegate;
import com.belnedex.mobile.delegate.show.AttachPdfDelegate;
import com.belnedex.mobile.delegate.show.AttachPictureDelegate;
import com.belnedex.mobile.delegate.show.AttachVideoDelegate;
import com.belnedex.mobile.model.ShowUpModel;

import java.util.List;

public class ShowPostAttachAdapter extends MultiItemTypeAdapter<ShowUpModel> {

    private AttachAudioDelegate attachAudioDelegate;

    public ShowPostAttachAdapter(Context context, List<ShowUpModel> datas) {
        super(context, datas);
        attachAudioDelegate = new AttachAudioDelegate(context);
        addItemViewDelegate(attachAudioDelegate);
        addItemViewDelegate(new AttachVideoDelegate(context));
        addItemViewDelegate(new AttachPictureDelegate(context));
        addItemViewDelegate(new AttachPdfDelegate(context));
    }

    /**
     * Returns the field's audio delegate; right after construction this is the instance registered
     * with the base adapter.
     */
    public AttachAudioDelegate getAttachAudioDelegate() {
        return attachAudioDelegate;
    }

    public void setAttachAudioDelegate(AttachAudioDelegate attachAudioDelegate) {
        this.attachAudioDelegate = attachAudioDelegate;
    }
}
