// Stand-in for MaterialIntroView (not served): a first-run hint. show() waits delayMillis, then lays
// the info text over the activity, once per usage id (remembered in preferences); a tap removes it,
// clicks the target when performClick(true) was set, and tells the listener. Animations, icon and
// focus shape are looks and are not drawn.
package co.mobiwise.materialintro.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.shape.ShapeType;

public class MaterialIntroView extends TextView {

    private static final String PREFERENCES = "material_intro_preferences";

    private View target;
    private boolean performClick;
    private String usageId;
    private int delayMillis;
    private MaterialIntroListener listener;

    public MaterialIntroView(Context context) {
        super(context);
        // Unlike the library, which dims the screen around a cut-out over the target, this stub
        // covers the whole window with near-opaque white (alpha 230 of 255) and centred text. As a
        // result, the target stays hidden until the tap removes the hint.
        setBackgroundColor(Color.argb(230, 255, 255, 255));
        setGravity(Gravity.CENTER);
        setPadding(48, 48, 48, 48);
        setTextSize(20);
        setOnClickListener(view -> {
            ((ViewGroup) getParent()).removeView(this);
            if (performClick) {
                target.performClick();
            }
            if (listener != null) {
                listener.onUserClicked(usageId);
            }
        });
    }

    public static class Builder {

        private final Activity activity;
        private final MaterialIntroView view;

        public Builder(Activity activity) {
            this.activity = activity;
            view = new MaterialIntroView(activity);
        }

        public Builder enableDotAnimation(boolean enable) {
            return this;
        }

        public Builder enableIcon(boolean enable) {
            return this;
        }

        public Builder enableFadeAnimation(boolean enable) {
            return this;
        }

        public Builder setFocusGravity(FocusGravity focusGravity) {
            return this;
        }

        public Builder setFocusType(Focus focus) {
            return this;
        }

        public Builder setShape(ShapeType shape) {
            return this;
        }

        public Builder setDelayMillis(int delayMillis) {
            view.delayMillis = delayMillis;
            return this;
        }

        public Builder performClick(boolean performClick) {
            view.performClick = performClick;
            return this;
        }

        public Builder setInfoText(String infoText) {
            view.setText(infoText);
            return this;
        }

        public Builder setTextColor(int textColor) {
            view.setTextColor(textColor);
            return this;
        }

        public Builder setListener(MaterialIntroListener listener) {
            view.listener = listener;
            return this;
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setUsageId(String usageId) {
            view.usageId = usageId;
            return this;
        }

        public MaterialIntroView show() {
            SharedPreferences shown = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            if (!shown.getBoolean(view.usageId, false)) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    shown.edit().putBoolean(view.usageId, true).apply();
                }, view.delayMillis);
            }
            return view;
        }
    }
}
