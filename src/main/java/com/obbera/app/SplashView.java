/*
 * Draws a full-screen splash, with a vertical green gradient, a faint 18dp grid, a translucent
 * rounded tile holding a bag icon, the name and tagline, and three badge columns near the bottom.
 * All sizes are dp values multiplied by density. The constructor sets up every Paint and icon Path
 * once, and onDraw only positions and draws them. Everything except the background and grid is
 * drawn with alpha scaled by show, so it stays invisible until fadeIn runs.
 */
package com.obbera.app;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/** Splash screen: gradient grid background, brand tile with title and tagline, and a row of trust badges. */
final class SplashView extends View {
    static final int TOP = 0xFF14805B, BOTTOM = 0xFF106B4C;
    private static final String NAME = "ObbeRa", TAGLINE = "Trust More. Wait Less.";
    private static final String[][] BADGES = {
            {"SSL Secured", "Encrypted & safe"}, {"Secure Payments", "Safe checkout"},
            {"Trusted Sellers", "Verified stores"}};
    /**
     * bg, grid and sep are left aliased.
     */
    private final float density; private final Paint bg=new Paint(), grid=new Paint(), tileFill=new Paint(Paint.ANTI_ALIAS_FLAG),
    tileLine=new Paint(Paint.ANTI_ALIAS_FLAG), icon=new Paint(Paint.ANTI_ALIAS_FLAG), title=new Paint(Paint.ANTI_ALIAS_FLAG), tag=new Paint(Paint.ANTI_ALIAS_FLAG), label=new Paint(Paint.ANTI_ALIAS_FLAG),
    sub=new Paint(Paint.ANTI_ALIAS_FLAG), sep=new Paint();
    /**
     * The icon paths are laid out in a 24 by 24 unit box and scaled to their pixel size by
     * drawIcon.
     */
    private final Path bag=new Path(), lock=new Path(), card=new Path(), shield=new Path();
    /**
     * show is fade progress from 0 to 1; r is one rectangle reused for the tile on every frame.
     */
    private final RectF r=new RectF(); private float show=0;

    SplashView(Context c){super(c);density=c.getResources().getDisplayMetrics().density;
        Typeface bold=font(c,"fonts/Poppins-Bold.ttf",Typeface.DEFAULT_BOLD), ui=font(c,"fonts/Inter-Regular.otf",Typeface.DEFAULT),
                semi=font(c,"fonts/Inter-Medium.otf",Typeface.DEFAULT);
        grid.setColor(0xFFFFFFFF); grid.setStrokeWidth(Math.max(1,density));
        tileFill.setColor(0x1FFFFFFF); tileLine.setStyle(Paint.Style.STROKE); tileLine.setStrokeWidth(density); tileLine.setColor(0x38FFFFFF);
        icon.setStyle(Paint.Style.STROKE); icon.setStrokeCap(Paint.Cap.ROUND); icon.setStrokeJoin(Paint.Join.ROUND); icon.setColor(0xFFFFFFFF);
        text(title,bold,30,0xFFFFFFFF); title.setLetterSpacing(-.013f); text(tag,ui,14,0xBFFFFFFF);
        text(label,semi,11.5f,0xD9FFFFFF); text(sub,ui,10,0x8CFFFFFF); sep.setColor(0x2EFFFFFF); sep.setStrokeWidth(Math.max(1,density));
        bag.moveTo(5,8); bag.lineTo(19,8); bag.lineTo(17.8f,19.2f); bag.quadTo(17.6f,21,15.8f,21); bag.lineTo(8.2f,21); bag.quadTo(6.4f,21,6.2f,19.2f); bag.close();
        bag.moveTo(9,10); bag.lineTo(9,7); bag.arcTo(new RectF(9,4,15,10),180,180,false); bag.lineTo(15,10);
        lock.addRoundRect(new RectF(5,11,19,21),2.5f,2.5f,Path.Direction.CW); lock.moveTo(8,11); lock.lineTo(8,8);
        lock.arcTo(new RectF(8,4,16,12),180,180,false); lock.lineTo(16,11); lock.moveTo(12,15); lock.lineTo(12,17);
        card.addRoundRect(new RectF(3,5.5f,21,18.5f),2.5f,2.5f,Path.Direction.CW); card.moveTo(3,10); card.lineTo(21,10); card.moveTo(7,15); card.lineTo(10,15);
        shield.moveTo(12,3); shield.lineTo(19,6); shield.lineTo(19,11.5f); shield.cubicTo(19,16,16,19.5f,12,21);
        shield.cubicTo(8,19.5f,5,16,5,11.5f); shield.lineTo(5,6); shield.close(); shield.moveTo(8.8f,12.2f); shield.lineTo(11,14.4f); shield.lineTo(15.2f,10);}
    /**
     * Each frame stores the eased value and invalidates, so onDraw repaints with the new alpha and
     * offset.
     */
    void fadeIn(){ValueAnimator a=ValueAnimator.ofFloat(0,1).setDuration(600); a.setInterpolator(new DecelerateInterpolator());
        a.addUpdateListener(anim->{show=(float)anim.getAnimatedValue(); invalidate();}); a.start();}
    /**
     * The shader is rebuilt only when the size changes, so the gradient always spans the current
     * height.
     */
    @Override protected void onSizeChanged(int w,int h,int ow,int oh){bg.setShader(new LinearGradient(0,0,0,h,TOP,BOTTOM,Shader.TileMode.CLAMP));}
    @Override protected void onDraw(Canvas c){float w=getWidth(),h=getHeight(); c.drawRect(0,0,w,h,bg);
        // The w+1 bound keeps a line at the right edge despite float error. With density 2 and w
        // 1080, lines fall every 36px, for 31 lines; every fourth one is drawn at alpha 19 instead
        // of 10.
        for(int i=0;i*18*density<=w+1;i++){float x=i*18*density; grid.setAlpha(i%4==0?19:10); c.drawLine(x,0,x,h,grid);}
        for(int i=0;i*18*density<=h+1;i++){float y=i*18*density; grid.setAlpha(i%4==0?19:10); c.drawLine(0,y,w,y,grid);}
        // off starts the content 10dp lower and reaches zero as show reaches 1.
        int a=Math.round(255*show); float off=(1-show)*10*density; Paint.FontMetrics tm=title.getFontMetrics(), gm=tag.getFontMetrics();
        // block is the stacked height of tile, gaps, title line and tagline line, and it is
        // centred at 45.5% of the height rather than half.
        float block=(tm.descent-tm.ascent)+(96*density+24*density)+4*density+(gm.descent-gm.ascent), tileTop=h*.455f-block/2+off, cx=w/2;
        r.set(cx-48*density,tileTop,cx+48*density,tileTop+96*density); tileFill.setAlpha(Math.round(31*show)); tileLine.setAlpha(Math.round(56*show));
        // Insetting by half a dp keeps the 1dp outline stroke inside the filled area.
        c.drawRoundRect(r,28*density,28*density,tileFill); r.inset(density/2,density/2); c.drawRoundRect(r,28*density,28*density,tileLine);
        // Font ascent is negative, so subtracting it moves the baseline down until the text top
        // sits 24dp below the tile.
        drawIcon(c,bag,cx,tileTop+48*density,48*density,a); float nameY=tileTop+96*density+24*density-tm.ascent; title.setAlpha(a); c.drawText(NAME,cx,nameY,title);
        float tagY=nameY+tm.descent+4*density-gm.ascent; tag.setAlpha(Math.round(191*show)); c.drawText(TAGLINE,cx,tagY,tag);
        // Each column is 114dp wide unless three no longer fit with 16dp to spare. For example, at
        // density 1 and width 320, each column is about 101.3px.
        float columnW=Math.min(114*density,(w-16*density)/3f), left=cx-1.5f*columnW;
        Paint.FontMetrics lm=label.getFontMetrics(), sm=sub.getFontMetrics();
        // The badge band ends 44dp above the bottom and slides by only half the title's offset.
        float band=22*density+8*density+(lm.descent-lm.ascent)+3*density+(sm.descent-sm.ascent), top=h-44*density-band+off/2;
        Path[] icons={lock,card,shield}; label.setAlpha(Math.round(217*show)); sub.setAlpha(Math.round(140*show)); sep.setAlpha(Math.round(46*show));
        for(int i=0;i<3;i++){float col=left+i*columnW+columnW/2; drawIcon(c,icons[i],col,top+11*density,22*density,Math.round(230*show));
            float labelY=top+30*density-lm.ascent; c.drawText(BADGES[i][0],col,labelY,label); c.drawText(BADGES[i][1],col,labelY+lm.descent+3*density-sm.ascent,sub);
            // Separators go only between columns, at i 1 and 2, each 46dp tall and centred on the
            // band.
            if(i>0) c.drawLine(left+i*columnW,top+band/2-23*density,left+i*columnW,top+band/2+23*density,sep);}}
    /**
     * Stroke width is set in path units, so it scales too; a 22dp icon gets about 1.65dp strokes.
     */
    private void drawIcon(Canvas c,Path p,float cx,float cy,float size,int a){float s=size/24f; c.save(); c.translate(cx-size/2,cy-size/2); c.scale(s,s); icon.setStrokeWidth(1.8f); icon.setAlpha(a); c.drawPath(p,icon); c.restore();}
    private void text(Paint p,Typeface f,float sp,int color){p.setTypeface(f); p.setTextSize(density*sp); p.setColor(color); p.setTextAlign(Paint.Align.CENTER);} 
    /**
     * A missing or unreadable asset throws, and the given default typeface is used instead.
     */
    private static Typeface font(Context c,String p,Typeface f){try{return Typeface.createFromAsset(c.getAssets(),p);}catch(RuntimeException e){return f;}}}
