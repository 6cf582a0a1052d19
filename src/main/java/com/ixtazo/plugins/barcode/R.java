package com.ixtazo.plugins.barcode;

   public final class R {
       private R() {}

       public static final class drawable {
           public static int close = 0x7f07005b;
           public static int flash_off = 0x7f070075;
           public static int flash_on = 0x7f070076;

           private drawable() {}
       }

       public static final class style {
           public static int Theme_BarcodeScannerActivity = 0x7f0f011a;

           private style() {}
       }
   }
