/*
 * Robolectric tests that open SplashActivity through the package's launch intent, render its only
 * content child onto a bitmap-backed canvas, and check what the shadow canvas recorded: text,
 * round rects, paths, lines and the gradient shader. The helpers chain: launch creates and sets up
 * the activity, splash takes the content view's first child, draw renders it, and texts lists the
 * strings in draw order. The assertions depend on that order: text event 0 is the name, 1 the
 * tagline, and 2 and 4 the first two badge labels.
 */
package com.obbera.app;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The splash as the launcher opens it: launch, draw, fade in, fit the screen, fonts. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Pixels per dp, so dp expectations such as 46 * dp can be compared with drawn pixel
     * coordinates.
     */
    private final float dp = app.getResources().getDisplayMetrics().density;

    private Intent launchIntent() {
        // Resolves the manifest's launcher entry, so the first test also checks the manifest and
        // not only the class.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private Activity launch() {
        return Robolectric.buildActivity(SplashActivity.class, launchIntent()).setup().get();
    }

    private static View splash(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static ShadowCanvas draw(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }

    private static List<String> texts(ShadowCanvas canvas) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) texts.add(canvas.getDrawnTextEvent(i).text);
        return texts;
    }

    @Test
    public void launchIntentOpensSplashWithBarColours() {
        assertEquals(SplashActivity.class.getName(), launchIntent().getComponent().getClassName());
        Activity activity = launch();
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        assertTrue(splash(activity) instanceof SplashView);
        assertEquals(SplashView.TOP, activity.getWindow().getStatusBarColor());
        assertEquals(SplashView.BOTTOM, activity.getWindow().getNavigationBarColor());
    }

    @Test
    public void drawsTileNameTaglineBadgesAndSeparators() {
        // setup() has already laid the view out at the screen size, so width and height are
        // non-zero and the bitmap can be created.
        ShadowCanvas canvas = draw(splash(launch()));
        assertEquals(Arrays.asList("ObbeRa", "Trust More. Wait Less.", "SSL Secured", "Encrypted & safe",
                "Secure Payments", "Safe checkout", "Trusted Sellers", "Verified stores"), texts(canvas));
        assertEquals(255, canvas.getDrawnTextEvent(0).paint.getAlpha());
        assertEquals(2, canvas.getRoundRectPaintHistoryCount());
        assertEquals(4, canvas.getPathPaintHistoryCount());
        // The last two recorded lines are the separators: vertical because start and stop x are
        // equal, and 46 dp tall.
        for (int i = canvas.getLinePaintHistoryCount() - 2; i < canvas.getLinePaintHistoryCount(); i++) {
            ShadowCanvas.LinePaintHistoryEvent separator = canvas.getDrawnLine(i);
            assertEquals(separator.startX, separator.stopX, 0);
            assertEquals(46 * dp, separator.stopY - separator.startY, 0.01f);
        }
    }

    @Test
    public void contentFadesInAndRisesOver600Milliseconds() {
        // With the choreographer paused, animation frames run only when the main looper is idled,
        // so the test decides which frame gets drawn.
        ShadowChoreographer.setPaused(true);
        View view = splash(launch());
        // One frame delay runs the animator's first frame, so the start draw shows fraction 0:
        // every text alpha and the first round rect alpha are 0.
        ShadowLooper.idleMainLooper(ShadowChoreographer.getFrameDelay().toMillis(), MILLISECONDS);
        ShadowCanvas start = draw(view);
        // These starting y values are compared after the fade: the name must end 10 dp higher and
        // the first badge label 5 dp higher.
        float titleY = start.getDrawnTextEvent(0).y, labelY = start.getDrawnTextEvent(2).y;
        for (int i = 0; i < start.getTextHistoryCount(); i++) assertEquals(0, start.getDrawnTextEvent(i).paint.getAlpha());
        assertEquals(0, start.getDrawnRoundRect(0).paint.getAlpha());

        // 600 ms covers the full fade, so the name's alpha reaches 255.
        ShadowLooper.idleMainLooper(600, MILLISECONDS);
        ShadowCanvas end = draw(view);
        assertEquals(255, end.getDrawnTextEvent(0).paint.getAlpha());
        assertEquals(10 * dp, titleY - end.getDrawnTextEvent(0).y, 0.01f);
        assertEquals(5 * dp, labelY - end.getDrawnTextEvent(2).y, 0.01f);
    }

    @Test
    public void badgeColumnsAndGradientFitEachSize() {
        View view = splash(launch());
        view.layout(0, 0, Math.round(320 * dp), Math.round(600 * dp));
        ShadowCanvas narrow = draw(view);
        // Badge columns are a third of the width less 16 dp. At 320 dp that is 304 / 3 ≈ 101.3 dp
        // between the first two labels.
        assertEquals((320 - 16) / 3f * dp, narrow.getDrawnTextEvent(4).x - narrow.getDrawnTextEvent(2).x, 0.01f);
        assertEquals(600 * dp, gradientEnd(narrow), 0.01f);

        view.layout(0, 0, Math.round(480 * dp), Math.round(800 * dp));
        ShadowCanvas wide = draw(view);
        // At 480 dp the spacing is 114 dp, not (480 - 16) / 3 ≈ 154.7 dp, so the wide layout uses
        // a fixed column spacing.
        assertEquals(114 * dp, wide.getDrawnTextEvent(4).x - wide.getDrawnTextEvent(2).x, 0.01f);
        assertEquals(800 * dp, gradientEnd(wide), 0.01f);
    }

    private static float gradientEnd(ShadowCanvas canvas) {
        // The first drawn rect's paint carries the gradient shader. Its private end-y field must
        // match the view height after each re-layout.
        return ReflectionHelpers.getField(canvas.getDrawnRect(0).paint.getShader(), "mY1");
    }

    @Test
    public void nameIsDrawnInTheAssetFont() {
        Typeface name = draw(splash(launch())).getDrawnTextEvent(0).paint.getTypeface();
        assertNotEquals(Typeface.DEFAULT_BOLD, name);
        assertEquals("fonts/Poppins-Bold.ttf", shadowOf(name).getFontDescription().getFamilyName());
    }

    @Test
    public void missingFontAssetsFallBackToDefaultTypefaces() {
        // Serving system assets hides the app's font files, so SplashView must fall back to
        // DEFAULT_BOLD for the name and DEFAULT for the tagline.
        Context bare = new ContextWrapper(app) {
            @Override public AssetManager getAssets() { return Resources.getSystem().getAssets(); }
        };
        View view = new SplashView(bare);
        // The view is never attached, so it is laid out by hand in raw pixels to give the canvas a
        // size.
        view.layout(0, 0, 320, 600);
        ShadowCanvas canvas = draw(view);
        assertSame(Typeface.DEFAULT_BOLD, canvas.getDrawnTextEvent(0).paint.getTypeface());
        assertSame(Typeface.DEFAULT, canvas.getDrawnTextEvent(1).paint.getTypeface());
    }
}
