// Replacement for the palette library's Palette, which no registry serves: the dark muted swatch
// is the average colour of the bitmap's pixels that are dark and of low saturation.
package android.support.v7.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;

public class Palette {

    private final Swatch mDarkMuted;

    private Palette(Swatch darkMuted) {
        mDarkMuted = darkMuted;
    }

    public static Builder from(Bitmap bitmap) {
        return new Builder(bitmap);
    }

    public Swatch getDarkMutedSwatch() {
        return mDarkMuted;
    }

    public static class Builder {
        private final Bitmap mBitmap;

        Builder(Bitmap bitmap) {
            mBitmap = bitmap;
        }

        public Palette generate() {
            long r = 0, g = 0, b = 0;
            int count = 0;
            float[] hsv = new float[3];
            for (int y = 0; y < mBitmap.getHeight(); y++) {
                for (int x = 0; x < mBitmap.getWidth(); x++) {
                    int pixel = mBitmap.getPixel(x, y);
                    Color.colorToHSV(pixel, hsv);
                    if (hsv[2] <= 0.45f && hsv[1] <= 0.4f) {
                        r += Color.red(pixel);
                        g += Color.green(pixel);
                        b += Color.blue(pixel);
                        count++;
                    }
                }
            }
            if (count == 0) {
                return new Palette(null);
            }
            return new Palette(new Swatch(Color.rgb((int) (r / count), (int) (g / count), (int) (b / count))));
        }
    }

    public static final class Swatch {
        private final int mRgb;

        Swatch(int rgb) {
            mRgb = rgb;
        }

        public int getRgb() {
            return mRgb;
        }

        /**
         * Always white at alpha 179 in this stub, whatever the swatch colour; the library picks
         * white or black by contrast with the swatch, as it also does for the title colour.
         */
        public int getBodyTextColor() {
            return Color.argb(179, 255, 255, 255);
        }

        public int getTitleTextColor() {
            return Color.argb(255, 255, 255, 255);
        }
    }
}
