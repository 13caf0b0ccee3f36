/*
 * Binding for the score wheel layout that resolves its background, header, footer, score text and
 * chart mark by id once, so callers can set the score and labels through plain fields.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;
import android.widget.TextView;

import com.jalnero.conseilbienetre.R;

public abstract class ScoreWheelBinding extends BaseBinding {
    public final View imgWhiteBackground;
    public final TextView txtHeader;
    public final TextView txtFooter;
    public final TextView txtScore;
    public final View chartMark;

    /**
     * The background and mark are plain View because only their visibility or layout is reachable
     * through these fields.
     */
    protected ScoreWheelBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        imgWhiteBackground = root.findViewById(R.id.imgWhiteBackground);
        txtHeader = root.findViewById(R.id.txtHeader);
        txtFooter = root.findViewById(R.id.txtFooter);
        txtScore = root.findViewById(R.id.txtScore);
        chartMark = root.findViewById(R.id.chartMark);
    }
}
