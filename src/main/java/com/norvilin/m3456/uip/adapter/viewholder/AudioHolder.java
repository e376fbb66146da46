/*
 * Shows one audio track row: its name, its duration as minutes and seconds, its list position, and
 * a highlight color when it is the current track. The fields are filled by ButterKnife from their
 * @BindView ids when init runs.
 */
package com.norvilin.m3456.uip.adapter.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvilin.m3456.R;
import com.norvilin.m3456.data.AudioModel;

public class AudioHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.index)
    TextView index;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.duration)
    TextView duration;

    public AudioHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_p_audio, parent, false));
        init();
    }

    public AudioHolder(View itemView) {
        super(itemView);
        init();
    }

    private void init() {
        ButterKnife.bind(this, itemView);
    }

    public void render(int position, AudioModel model, boolean isCurItem) {
        title.setText(model.getName());

        // duration is in seconds, shown as mm:ss
        int durationInt = model.getDuration();
        // For example, 125 seconds gives m = 2 and s = 5, shown as "02:05"; minutes are not folded
        // into hours, so 3725 seconds shows "62:05".
        int m = durationInt / 60;
        int s = durationInt % 60;
        String mS = m < 10 ? "0" + m : "" + m;
        String sS = s < 10 ? "0" + s : "" + s;
        String durationS = mS + ":" + sS;
        duration.setText(durationS);

        // The position is shown as given, so the first row reads "0".
        index.setText(String.valueOf(position));

        // Both branches set a color, so a recycled row that used to be the current track loses its
        // highlight.
        if (isCurItem) {
            title.setTextColor(title.getResources().getColor(R.color.main_color));
        }
        else {
            title.setTextColor(title.getResources().getColor(R.color.FONT_GRAY));
        }
    }

}
