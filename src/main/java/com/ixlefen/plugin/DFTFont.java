/*
 * Renders UTF-8 text into an ARGB_8888 bitmap and can upload it into an existing OpenGL ES
 * texture, using a singleton that caches typefaces loaded from assets. GetBitmapWithTextData
 * unpacks sizes, colours and flags from int arrays, scales them by density and shrinks the font
 * one step at a time until the text fits. It then draws either a wrapped, vertically centred
 * StaticLayout or a single centred line. FillTextureWithTextData calls it and copies the result
 * into a texture. SetCurrentContext must be called before any rendering, because the typeface
 * loader reads assets through that context.
 */
package com.ixlefen.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.opengl.GLES10;
import android.opengl.GLUtils;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

public class DFTFont {

    private static DFTFont instance = null;

    private Context mCurrentContext;


    private HashMap<String, Typeface> mTypefaces = new HashMap<String, Typeface>();

    private void SaveBitmap(String name, Bitmap bitmap) {

        // Writes to APKs/<name>.png under external storage. If that file already exists, it is
        // deleted and the bitmap goes to <name>.png at the storage root instead.
        String extstorage = Environment.getExternalStorageDirectory().toString();

        File file = new File(extstorage, "APKs/"+name+".png");

        if (file.exists()) {
            file.delete();
            file = new File(extstorage, name+".png");
        }
        try {
            OutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Lazily created singleton. The synchronized method makes concurrent first calls share one
     * instance.
     */
    public static synchronized DFTFont getInstance() {
        if (instance ==null) {
            instance = new DFTFont();
        }
        return instance;
    }


    /**
     * Loads fonts/<fontName>.ttf from the assets of mCurrentContext on the first request and
     * reuses the cached Typeface after that. The HashMap is unsynchronized, so calls should come
     * from one thread.
     */
    private Typeface typeFaceCache(String fontName) {
        Typeface font = null;
        if (!mTypefaces.containsKey(fontName)) {
            String ttfFilePath = "fonts/" + fontName + ".ttf";
            font = Typeface.createFromAsset(mCurrentContext.getAssets(), ttfFilePath);
            mTypefaces.put(fontName, font);
        }
        else {
            font = mTypefaces.get(fontName);
        }
        return font;
    }

    public void FillTextureWithTextData(int texture, byte[] text, String fontName, int[] sizeParam, int[] textColor, int[] shadowColor, int density) {
        Bitmap bitmap = GetBitmapWithTextData(text, fontName, sizeParam, textColor,shadowColor, density);

        // Must run on a thread with a current GL context. texSubImage2D writes at offset 0,0 into
        // storage the texture must already have, at least as large as imgWidth by imgHeight.
        GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, texture);
        // An alignment of 1 keeps rows of any width from being read with padding.
        GLES10.glPixelStorei(GLES10.GL_UNPACK_ALIGNMENT, 1);
        GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER,GLES10.GL_LINEAR);
        GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER,GLES10.GL_LINEAR);
        GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S,GLES10.GL_CLAMP_TO_EDGE);
        GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T,GLES10.GL_CLAMP_TO_EDGE);
        int type = GLUtils.getType(bitmap);
        GLUtils.texSubImage2D(GLES10.GL_TEXTURE_2D, 0, 0, 0, bitmap, GLUtils.getInternalFormat(bitmap), type);
        // The bitmap is recycled right after upload, so FillTextureWithTextData gives the caller
        // no bitmap to reuse.
        bitmap.recycle();
        GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, 0);

    }

    public Bitmap GetBitmapWithTextData(byte[] text, String fontName, int[] sizeParam, int[] textColor, int[] shadowColor, int density) {
        // sizeParam must hold at least seven entries: width, height, alignment, font size, bold
        // flag, outline flag and layout mode. Width, height and size are in units that are
        // multiplied by density.
        int width       = sizeParam[0];
        int height      = sizeParam[1];
        int alignment   = sizeParam[2];
        int size        = sizeParam[3];
        int isbold      = sizeParam[4];
        int isOutline   = sizeParam[5];
        int calculate   = sizeParam[6]; // 1: single line, otherwise wrapped layout

        int r1=textColor[0], g1=textColor[1], b1=textColor[2], alpha1 = textColor[3];
        int r2, g2, b2, alpha2;

        float dx = 0.0f;

        r2=shadowColor[0];
        g2=shadowColor[1];
        b2=shadowColor[2];
        alpha2=shadowColor[3];

        if (isOutline>0) {
            // Gray shadow derived from the inverted text color
            int gray = (int)(0.5f + ((255-r1)*77.0f + (255-g1)*151.0f + (255-b1)*28.0f) / 256.0f);
            r2 = gray;
            g2 = gray;
            b2 = gray;
            // alpha2 copies alpha1 before alpha1 is raised to 255 below, so the outline keeps the
            // caller's original alpha.
            alpha2 = alpha1;
            dx = 0.01f;
        }

        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        textPaint.density = density;
        textPaint.bgColor = Color.TRANSPARENT;  //background color
        if (isbold > 0)
            textPaint.setFakeBoldText(true); // Fake bold
        // Any alpha below 255 becomes 255, so in-range text colours are always drawn opaque.
        if(alpha1 < 255){
            alpha1=255;
        }
        int argb1 = Color.argb(alpha1,r1,g1,b1);
        textPaint.setColor(argb1);


        // For example, size 14 at density 3 starts at 42 px, on a 100x40 box that becomes 300x120
        // px.
        float fontSize  	= size*density;
        int imgWidth 		= width*density;
        int imgHeight 		= height*density;

        textPaint.setTextSize(fontSize);
        textPaint.setDither(true); 				// set the dither to true
        textPaint.setFilterBitmap(true); 		// set the bitmap filter to true
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setSubpixelText(true); 		// set subpixel to true
        textPaint.setLinearText(true);
        Paint.Align align = Paint.Align.LEFT ;

        switch (alignment) {
            case 0:  align = Paint.Align.LEFT;
                break;
            case 1:  align = Paint.Align.CENTER;
                break;
            case 2:  align = Paint.Align.RIGHT;
                break;
            default: align = Paint.Align.LEFT;
                break;
        }
        textPaint.setTextAlign(align);

        Typeface font = typeFaceCache(fontName);
        if (font != null) {
            textPaint.setTypeface(font);
        }

        // A shadow is applied only when some shadow channel is non-zero. An all-zero shadowColor,
        // or an outline computed as gray 0 with alpha 0, draws none.
        if (r2 > 0 || g2 >0 || b2 >0 || alpha2 >0) {
            int argb2 = Color.argb(alpha2,r2,g2,b2);
            textPaint.setShadowLayer(1.0f*density, dx, 1.0f, argb2);             // Notice the order: radius, x, y
        }

        String strTxt = new String(text, StandardCharsets.UTF_8);


        Bitmap bitmap = null;

        if (calculate != 1) {
            // 自动fill模式
            int x = 0, y = 0;
            int textHeight;
            int textWidth;
            while (true) {
                // The layout is built with imgWidth as its width, so the width test always passes
                // and only the wrapped height decides. A new layout is built for every size tried.
                StaticLayout layout = new StaticLayout(strTxt, textPaint, imgWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                textHeight = layout.getHeight();
                textWidth = layout.getWidth();

                if (textWidth <= imgWidth && textHeight <= imgHeight) {    // the current fontSize fits
                    break;
                }
                else if( fontSize < 3 ) {    // minimum size reached
                    break;
                }
                else {                        // the current size does not fit, decrease the fontSize and retry
                    fontSize -= 1;
                    textPaint.setTextSize(fontSize);
                }
            }

            textPaint.setTextSize(fontSize);
            StaticLayout layout = new StaticLayout(strTxt, textPaint, imgWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            textHeight = layout.getHeight();
            bitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
            bitmap.setDensity(density);               // important to set density
            bitmap.eraseColor(Color.TRANSPARENT);             // empty the bitmap with transparent

            Canvas canvas = new Canvas(bitmap);

            // Adjust x position based on alignment

            if (align == Paint.Align.LEFT) {
            }
            else if (align == Paint.Align.CENTER) {
                // The paint alignment is CENTER or RIGHT here, so the x origin moves to the middle
                // or the right edge to match.
                x = imgWidth/2;
            }
            else if (align == Paint.Align.RIGHT) {
                x = imgWidth;
            }

            // Center the text block vertically

            y = (imgHeight - textHeight)/2;

            canvas.save();

            canvas.translate(x, y);
            layout.draw(canvas);

            canvas.restore();
        }
        else {
            Rect bounds = new Rect();
            while (true) {
                // Only the ink bounds of the whole string on one line are measured. No wrapping
                // happens in this mode.
                textPaint.getTextBounds(strTxt, 0, strTxt.length(), bounds);
                int textWidth = bounds.width();
                int textHeight = bounds.height();
                if (textWidth <= imgWidth && textHeight <= imgHeight) {    // the current fontSize fits
                    break;
                }
                else if( fontSize < 3 ) {    // minimum size reached
                    break;
                }
                else {                        // the current size does not fit, decrease the fontSize and retry
                    fontSize -= 1;
                    textPaint.setTextSize(fontSize);
                }
            }

            textPaint.setTextSize(fontSize);
            textPaint.getTextBounds(strTxt, 0, strTxt.length(), bounds);

            bitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
            bitmap.setDensity(density);                // important to set density
            bitmap.eraseColor(Color.TRANSPARENT);                      // empty the bitmap with transparent

            Canvas canvas = new Canvas(bitmap);
            float x = 0, y = 0;
            if (align == Paint.Align.LEFT) {
            }
            else if (align == Paint.Align.CENTER) {
                x = imgWidth/2.0f;
            }
            else if (align == Paint.Align.RIGHT) {
                x = imgWidth;
            }
            // Bounds are relative to the baseline, so this centres the ink rather than the line
            // box. For example, with imgHeight 100, top -30 and bottom 10, y is 60 and the glyphs
            // span 30 to 70.
            y = imgHeight/2.0f - (bounds.top + bounds.bottom)/2.0f;
            canvas.drawText(strTxt, x, y, textPaint);
        }

        return bitmap;
    }

    public void SetCurrentContext(Context currentContext) {
        this.mCurrentContext = currentContext;
    }

    /**
     * Greedy per-character wrap: a new line starts when the current line plus the next character
     * would exceed maxWidth. The current line is re-measured for every character, and empty text
     * yields an empty list.
     */
    protected ArrayList<String> WrapText(Paint paint, String text, float maxWidth) {
        ArrayList<String> lines = new ArrayList();
        StringBuilder builderLine = new StringBuilder("");
        char[] charArr = text.toCharArray();
        for(char ch : charArr){
            float wordW = paint.measureText(builderLine.toString());
            float chW = paint.measureText(new char[]{ch}, 0, 1);
            if(wordW + chW > maxWidth) {
                lines.add(builderLine.toString());
                builderLine = new StringBuilder("");
            }
            builderLine.append(ch);
        }
        if(builderLine.length() > 0)
            lines.add(builderLine.toString());
        return lines;
    }
}
