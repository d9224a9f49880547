/*
 * Launch activity that shows a splash image, found by resource name, fading in over two seconds,
 * then opens the game activity by its fixed class name. When the manifest meta-data
 * TowerShowAgreement is "1", an agreement dialog must be accepted first. Acceptance is stored in
 * SharedPreferences, so the dialog appears only until the player allows once. The static isShow
 * flag turns false once the game activity starts, so a later launch of this activity in the same
 * process finishes at once. Denying closes the splash without starting the game.
 */
package com.pelnoria.union.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnoria.union.android.TowerUnionSDK;
import com.pelnoria.union.android.util.SDKTools;

/*
 * 融合SDK的启动Activity
 */
public class SplashActivity extends Activity {

    /**
     * 开屏资源名
     */
    private final String SPLASH_ID = "pelnoria_splash";
    /**
     * Resource names are resolved with getIdentifier at runtime, so the host app must package
     * resources with exactly these names.
     */
    private final String SPLASH_IMG_ID = "pelnoria_splash_img";
    private final String SPLASH_LAYOUT_ID = "pelnoria_splash_layout";
    /**
     * Static, so it holds for the whole process; it becomes false only in startGameActivity after
     * the game activity starts.
     */
    public static boolean isShow = true;
    /**
     * Preferences file and key that record whether the player accepted the agreement.
     */
    private static final String ALLOWED_PERMISSION = "ALLOWED_PERMISSION";
    private static final String SP_NAME = "TOWER_UNION_SDK";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutID = getResources().getIdentifier(SPLASH_ID, "layout", getPackageName());
        setContentView(layoutID);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // 设置开屏图片全面屏下的显示为正常全屏下的显示，而不是被压缩
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Cutout mode exists only from API 28, so older devices keep the default layout around the
        // cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        getWindow().setAttributes(lp);
        // When isShow is false the game activity was already started in this process, so the
        // splash closes without animating.
        if (isShow) {
            appendAnimation();

        } else {
            finish();
        }
    }

    private void appendAnimation() {
        // Fades from fully transparent to fully opaque in 2000 ms, running once because the repeat
        // count is 0.
        AlphaAnimation ani = new AlphaAnimation(0, 1);
        ani.setRepeatMode(AlphaAnimation.REVERSE);
        ani.setRepeatCount(0);
        ani.setDuration(2000);
        ImageView image = this.findViewById(getResources().getIdentifier(SPLASH_IMG_ID, "id", getPackageName()));
        // Fallback when the image id is absent: the shown layout, found by its id. Its first child
        // must be an ImageView, or the cast throws.
        if (image == null) {
            int defaultID = getResources().getIdentifier(SPLASH_LAYOUT_ID, "id", getPackageName());
            RelativeLayout layout = this.findViewById(defaultID);
            image = (ImageView) layout.getChildAt(0);
        }
        image.setAnimation(ani);
        ani.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 判断是否需要展示协议弹框
                if ("1".equals(SDKTools.getMetaData(TowerUnionSDK.getInstance().getApplication(), "TowerShowAgreement"))) {
                    // 判断是否已经同意
                    showPermissionAlert(SplashActivity.this);
                } else {
                    startGameActivity();
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 开始游戏Activity
     */
    private void startGameActivity() {
        // isShow is cleared and the splash finished only after startActivity returns. If the class
        // is missing, the exception is printed and the splash stays open with isShow still true.
        try {
            // 玩家需要根据自己游戏修改下面把类名改为自己游戏的Activity
            Class mainClass = Class.forName("com.util.MainActivity");
            Intent intent = new Intent(SplashActivity.this, mainClass);
            SplashActivity.this.startActivity(intent);
            isShow = false;
            SplashActivity.this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPermissionAlert(final Activity activity) {
        final SharedPreferences sp = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        boolean isAllowed = sp.getBoolean(ALLOWED_PERMISSION, false);
        // A stored acceptance skips the dialog, so the player sees it only until they allow once.
        if (isAllowed) {
            startGameActivity();
            return;
        }
        final int layoutID = activity.getResources().getIdentifier("tower_permission_layout", "layout", activity.getPackageName());
        final View view = LayoutInflater.from(activity).inflate(layoutID, null);
        final int userTvId = activity.getResources().getIdentifier("tower_per_user", "id", activity.getPackageName());
        final TextView userTv = view.findViewById(userTvId);
        final int priTvId = activity.getResources().getIdentifier("tower_per_pri", "id", activity.getPackageName());
        final TextView priTv = view.findViewById(priTvId);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        // Not cancelable, so back or an outside tap cannot dismiss it; only the allow or deny
        // buttons close it.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.show();

        Display display = activity.getWindowManager().getDefaultDisplay();

        //获取屏幕宽高
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // Set after show so the size applies to the created dialog window; it then fills the full
        // display size, for example 1080 by 2340 on such a screen.
        dialog.getWindow().setLayout(width, height);

        userTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectAgreement();
            }
        });
        priTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectPrivacyProtection();
            }
        });
        int btnAllowId = activity.getResources().getIdentifier("tower_per_allow", "id", activity.getPackageName());
        final Button btnAllow = view.findViewById(btnAllowId);
        btnAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The acceptance is saved before the game starts, so the next launch skips the
                // dialog.
                sp.edit().putBoolean(ALLOWED_PERMISSION, true).apply();
                dialog.dismiss();
                startGameActivity();
            }
        });
        int btnDenId = activity.getResources().getIdentifier("tower_per_den", "id", activity.getPackageName());
        final Button btnDen = view.findViewById(btnDenId);
        btnDen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is saved on deny, so the dialog shows again on the next launch.
                dialog.dismiss();
                finish();
            }
        });
    }

    // 从 AndroidManifest.xml 读取自定义参数
    private void redirectAgreement() {
        String url = SDKTools.getMetaData(this, "Tower_XIEYI");
        // An empty or missing meta-data value falls back to the built-in agreement address, which
        // opens with ACTION_VIEW.
        if (TextUtils.isEmpty(url)) {
            url = "http://terms.example/index.php/user/xieyi";
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    // 从 AndroidManifest.xml 读取自定义参数
    private void redirectPrivacyProtection() {
        String url = SDKTools.getMetaData(this, "Tower_YINSI");
        // The privacy link uses the same pattern: the manifest value if set, otherwise the
        // built-in address, opened with ACTION_VIEW.
        if (TextUtils.isEmpty(url)) {
            url = "http://terms.example/index.php/user/xieyi/yinsi";
        }

        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
}
