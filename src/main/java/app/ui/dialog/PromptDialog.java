/*
 * Builds a full-screen dialog with no dimming and a transparent background, from a layout whose
 * resources are looked up by name at runtime. It wires a close icon, a bottom button and a top
 * button to listeners the caller supplies. The constructor calls initViews, which inflates the
 * layout and orders the two button rows by a stored mode. It then sizes the content panel, icon
 * and close button one way for landscape screens and another way for portrait screens. Listener
 * fields are read at click time, so they can be set after construction. If the layout name does
 * not resolve, nothing is built and every view field stays null.
 */
package app.ui.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.notice.common.task.DensityHelper;
import app.config.host.PreferenceStore;
import app.config.host.LogUtils;
import app.core.text.codec.strings.StringDecoder2;
import app.core.text.codec.strings.StringDecoder;

public class PromptDialog extends Dialog {
    /**
     * The click handlers read these fields on every click, so replacing a listener takes effect on
     * the next tap without rewiring the views.
     */
    public View.OnClickListener confirmListener = null;
    public View.OnClickListener topListener = null;
    public View.OnClickListener cancelListener = null;
    public LinearLayout bottomLayout;
    public LinearLayout contentLayout;
    public LinearLayout topLayout;
    public ImageView closeButton;
    public ImageView iconView;
    public View bottomButton;
    public View topButton;
    /**
     * Mode 0 puts bottomLayout under topLayout and mode 1 puts topLayout under bottomLayout. Any
     * other value keeps the arrangement from the inflated layout.
     */
    public int layoutMode = 0;
    /**
     * The resource ids are kept because they serve both as findViewById keys and as anchors for
     * the BELOW rules.
     */
    public int topLayoutId;
    public int bottomLayoutId;

    public PromptDialog(Context context) {
        super(context);
        // The views must exist before the setters below can change button visibility.
        initViews(context);
    }

    /**
     * Passing null sets the button to GONE so it takes no space. When topButton is null because
     * the layout was not found, only the field is stored.
     */
    public void setTopListener(View.OnClickListener listener) {
        if (topButton != null) {
            topButton.setVisibility(listener != null ? View.VISIBLE : View.GONE);
        }
        topListener = listener;
    }

    public void initViews(Context context) {
        // getIdentifier returns 0 when no resource matches, and the check below uses that to skip
        // all view setup.
        int layoutRes = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 110), StringDecoder2.decode(new byte[]{}, 71), context.getPackageName());
        // Stored mode decides which of the two layouts is placed below the other
        this.layoutMode = PreferenceStore.getInt(StringDecoder.decode(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 216), 0);
        if (layoutRes != 0) {
            // The layout is inflated with a null parent, so the root's own layout params are
            // dropped. setContentView supplies MATCH_PARENT params later.
            RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(context).inflate(layoutRes, null);
            int contentId = context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 147), StringDecoder2.decode(new byte[]{}, 89), context.getPackageName());
            int iconId = context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 54), context.getPackageName());
            // The casts and later calls assume the layout holds all these views with these types.
            // A missing view leaves a null that fails when its listener is set.
            this.contentLayout = (LinearLayout) rootView.findViewById(contentId);
            this.iconView = (ImageView) rootView.findViewById(iconId);
            this.bottomButton = rootView.findViewById(context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 50), context.getPackageName()));
            this.topButton = rootView.findViewById(context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 122), context.getPackageName()));
            this.closeButton = (ImageView) rootView.findViewById(context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 120), context.getPackageName()));
            this.topLayoutId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 47), getContext().getPackageName());
            this.bottomLayoutId = getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 76), StringDecoder2.decode(new byte[]{}, 254), getContext().getPackageName());
            this.topLayout = (LinearLayout) rootView.findViewById(this.topLayoutId);
            this.bottomLayout = (LinearLayout) rootView.findViewById(this.bottomLayoutId);
            RelativeLayout.LayoutParams layoutParams;
            if (this.layoutMode == 0) {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.BELOW, this.topLayoutId);
                layoutParams.topMargin = DensityHelper.dp(context, 20.0f);
                this.bottomLayout.setLayoutParams(layoutParams);
            } else if (this.layoutMode == 1) {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.BELOW, this.bottomLayoutId);
                layoutParams.topMargin = DensityHelper.dp(context, 20.0f);
                this.topLayout.setLayoutParams(layoutParams);
            }
            // The close handler starts a fade-in on the tapped view. It runs cancelListener before
            // dismiss, so the listener sees the dialog still showing.
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(300L).start();
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                    dismiss();
                }
            });
            // The bottom and top buttons never dismiss the dialog themselves, so their listeners
            // must call dismiss if closing is wanted.
            this.bottomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmListener != null) {
                        confirmListener.onClick(v);
                    }
                }
            });
            this.topButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (topListener != null) {
                        topListener.onClick(v);
                    }
                }
            });
            DisplayMetrics dm = new DisplayMetrics();
            // The raw default-display size in pixels decides both the orientation branch and the
            // panel size below.
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            int closeSize = DensityHelper.dp(context, 60f);
            int bottomHeight = DensityHelper.dp(context, 340f);
            String sizeInfo = StringDecoder.decode(new byte[]{}, 198) + bottomHeight + StringDecoder.decode(new byte[]{}, 82) + screenWidth + StringDecoder2.decode(new byte[]{}, 133) + screenHeight;
            LogUtils.info(StringDecoder.decode(new byte[]{}, 149), sizeInfo);
            // Only a strictly wider screen takes the landscape path, so a square screen is laid
            // out as portrait.
            if (screenWidth > screenHeight) {
                // Landscape: size the content from the (clamped) screen height
                int availableWidth = screenHeight;
                // This takes availableWidth = min(screenHeight, bottomHeight). At density 3,
                // bottomHeight is 1020px; on a 1080px-high screen availableWidth is 1020, and
                // contentWidth is 1020 - 180 = 840 with height 840 - 30 = 810.
                if (bottomHeight <= availableWidth) {
                    availableWidth = bottomHeight;
                }
                int contentWidth = availableWidth - closeSize;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(contentWidth, contentWidth - DensityHelper.dp(context, 10f));
                // A negative bottom margin equal to closeSize shifts the centred panel, leaving
                // room above it for the icon row.
                params.bottomMargin = closeSize * -1;
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                this.contentLayout.setLayoutParams(params);
                String contentInfo = StringDecoder2.decode(new byte[]{}, 240) + availableWidth;
                LogUtils.info(StringDecoder2.decode(new byte[]{}, 187), contentInfo);
                String closeInfo = StringDecoder.decode(new byte[]{}, 199) + closeSize;
                LogUtils.info(StringDecoder.decode(new byte[]{}, 20), closeInfo);
                int iconSideMargin = DensityHelper.dp(context, 70f);
                // The icon width is availableWidth minus 70dp on each side, which is 1020 - 420 =
                // 600px at density 3. Its -34dp bottom margin makes it overlap the top edge of the
                // panel.
                params = new RelativeLayout.LayoutParams(availableWidth - iconSideMargin * 2, closeSize);
                params.bottomMargin = DensityHelper.dp(context, -34f);
                params.topMargin = DensityHelper.dp(context, 10f);
                params.addRule(RelativeLayout.ABOVE, contentId);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                this.iconView.setLayoutParams(params);
                int closeButtonSize = DensityHelper.dp(context, 40f);
                params = new RelativeLayout.LayoutParams(closeButtonSize, closeButtonSize);
                // The 40dp close button is anchored to the right of the icon, so its position
                // follows the icon width computed above.
                params.addRule(RelativeLayout.RIGHT_OF, iconId);
                params.leftMargin = DensityHelper.dp(context, 10f);
                params.topMargin = DensityHelper.dp(context, 18f);
                this.closeButton.setLayoutParams(params);
            } else {
                // In portrait the panel spans the width less 30dp per side at a fixed 340dp
                // height. The icon overlaps it by 22dp, and the close button keeps its params from
                // the inflated layout.
                int contentMargin = DensityHelper.dp(context, 30f);
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomHeight);
                layoutParams1.rightMargin = contentMargin;
                layoutParams1.leftMargin = contentMargin;
                layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
                this.contentLayout.setLayoutParams(layoutParams1);
                int iconHeightMargin = DensityHelper.dp(context, 70f);
                layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, closeSize);
                layoutParams1.rightMargin = iconHeightMargin;
                layoutParams1.leftMargin = iconHeightMargin;
                layoutParams1.bottomMargin = DensityHelper.dp(context, -22f);
                layoutParams1.addRule(RelativeLayout.ABOVE, contentId);
                layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                this.iconView.setLayoutParams(layoutParams1);
            }
            // requestWindowFeature must run before setContentView, or Android throws because
            // content has already been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Window window = getWindow();
            if (window != null) {
                // Clearing the dim flag and setting the dim amount to 0 leave the screen behind
                // undimmed. The transparent background, zero decor padding and MATCH_PARENT size
                // let the root cover the whole window.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.getDecorView().setPadding(0, 0, 0, 0);
                ColorDrawable color = new ColorDrawable(Color.TRANSPARENT);
                window.setBackgroundDrawable(color);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setDimAmount(0f);
            }
        }
    }

    /**
     * This works like setTopListener: null hides the bottom button, and the field is still stored
     * when the button does not exist.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        if (bottomButton != null) {
            bottomButton.setVisibility(listener != null ? View.VISIBLE : View.GONE);
        }
        confirmListener = listener;
    }

    /**
     * The close button stays visible whatever is passed here, and null only means the dialog
     * dismisses with no callback.
     */
    public void setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }
}
