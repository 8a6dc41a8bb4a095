/*
 * Compound view that inflates its own layout into itself and offers setters for a cover image, a
 * MIDI marker's visibility and name and hit-count text. The constructor inflates the layout and
 * looks up the children once, and every setter relies on those references having been filled
 * there.
 */
package com.melveren.cloudpiano.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.utils.ImageLoadoptions;

public class TalentImageButton extends RelativeLayout {
    private ImageView midi;
    private TextView tvMusic;
    private TextView tvHits;
    private ImageView ivPianoConnection;
    private ImageView ivVideoPlay;
    private ImageView btnMusic;


    public TalentImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    private void initUI(Context context) {
        // Passing this as the root with attachToRoot true adds the inflated children directly to
        // this layout, which is why findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_talent_image_button, this, true);
        ivPianoConnection = (ImageView) findViewById(R.id.iv_piano_connection);
        ivVideoPlay = (ImageView) findViewById(R.id.iv_view_play);
        midi = (ImageView) findViewById(R.id.midi);
        tvHits = (TextView) findViewById(R.id.tv_hits);
        btnMusic = (ImageView) findViewById(R.id.iv_Music);
        tvMusic = (TextView) findViewById(R.id.tv_music);
    }

    public void setImager(String uri, boolean isMissions, boolean isFang) {
        // The image loads asynchronously through the shared loader singleton, using the display
        // options from getfangOptions.
        ImageLoader.getInstance().displayImage(uri, btnMusic, ImageLoadoptions.getfangOptions());

    }
    public void setImagerV(boolean isMidi) {
        // GONE rather than INVISIBLE, so a hidden marker takes no space in the layout.
        if (isMidi){
            midi.setVisibility(VISIBLE);
        }else {
            midi.setVisibility(GONE);
        }

    }

    public void setText(String name, String hits){
        tvMusic.setText(name);
        tvHits.setText(hits);
    }
}
