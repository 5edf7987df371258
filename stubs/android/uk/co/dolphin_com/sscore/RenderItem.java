// Stand-in for SeeScore (not served): the colour given to a coloured score item.
package uk.co.dolphin_com.sscore;

public class RenderItem {
    public static class Colour {
        public final float r, g, b, a;

        public Colour(float r, float g, float b, float a) {
            this.r = r;
            this.g = g;
            this.b = b;
            this.a = a;
        }

        public int argb() {
            return ((int) (a * 255) << 24) | ((int) (r * 255) << 16) | ((int) (g * 255) << 8) | (int) (b * 255);
        }
    }
}
