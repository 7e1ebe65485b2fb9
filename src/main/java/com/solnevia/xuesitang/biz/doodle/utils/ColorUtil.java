package com.solnevia.xuesitang.biz.doodle.utils;

import android.graphics.Color;

public class ColorUtil {

   /**
    * Convert a color to string
    */
   public static String toHexString(int color) {
      // Drops alpha. For example, 0x80FF8000 becomes "#FF8000".
      color &= 0xffffff;
      return String.format("#%06X", color);
   }

   /**
    * Convert a color to hex
    */
   public static String colorToHex(int color) {
      int[] rgbs = toRgbArray(color);
      return rgbArrayToHex(rgbs);
   }

   /**
    * Convert color to rgb array
    */
   public static int[] toRgbArray(int color) {
      // Alpha is not included; only red, green and blue are kept.
      int[] rgbs = {0, 0, 0};

      rgbs[0] = Color.red(color);
      rgbs[1] = Color.green(color);
      rgbs[2] = Color.blue(color);

      return rgbs;
   }

   /**
    * Convert rgb array to hex string
    */
   public static String rgbArrayToHex(int[] rgb) {
      String result = "#";
      for (int a = 0; a < rgb.length; a++) {
         int color = rgb[a];
         // Clamps each channel to 0..255 so both table indexes stay under 16. For example, 300
         // gives "FF" and 171 gives 10 and 11, so "AB".
         if (color < 0) {
            color = 0;
         }
         if (color > 255) {
            color = 255;
         }
         String[] hex = {"0", "1", "2", "3", "4", "5", "6", "7",
                 "8", "9", "A", "B", "C", "D", "E", "F"};
         int index1 = color / 16;
         int index2 = color % 16;
         result += hex[index1] + hex[index2];
      }
      return result;
   }

   /**
    * Parse rgb array from hex
    */
   public static int[] parseToRgbArray(String hex) {
      int color = parseColor(hex);
      return toRgbArray(color);
   }

   /**
    * Convert rgb array to color
    */
   public static int rgbArrayToColor(int[] rgb) {
      // Needs at least three entries; only the first three are read.
      return Color.rgb(rgb[0], rgb[1], rgb[2]);
   }

   /**
    * Convert hex to color
    */
   public static int parseColor(String hex) {
      // Throws IllegalArgumentException for strings it cannot parse; accepts #RRGGBB, #AARRGGBB
      // and some color names.
      return Color.parseColor(hex);
   }

}
