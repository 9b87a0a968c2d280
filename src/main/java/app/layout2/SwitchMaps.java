/*
 * Holds three static int tables that translate positions into small consecutive case numbers,
 * filled once when the class initializes. Each table is sized from the value count of its source
 * type. The static block writes chosen positions one at a time, with case numbers starting at 1,
 * and positions that are never written keep Java's default 0. Each write sits in its own try that
 * catches NoSuchFieldError, so one failed write leaves the others in place.
 */
package app.layout2;

import app.util.QuoteField;
import app.flags.BitFlags;

public abstract class SwitchMaps {
  /**
   * Sized from BitFlags.values(3); only positions 0, 1 and 2 are written.
   */
  public static final int[] $SwitchMap$app$quote$QuoteVNFragment$Mode = new int[BitFlags.values(3).length];
  /**
   * Sized from BitFlags.values(13); positions 1 to 12 are written, while position 0 is never set
   * and stays 0.
   */
  public static final int[] $SwitchMap$app$quote$QuoteVNFragment$OverlayKind = new int[BitFlags.values(13).length];
  /**
   * Sized from the number of QuoteField values; the block writes 50 distinct positions scattered
   * between 198 and 398.
   */
  public static final int[] $SwitchMap$enums$QuoteField = new int[QuoteField.values().length];
  static {
    try {
      // Positions 1 and 2 map to themselves, and position 0 maps to 3, so position 0 receives the
      // highest case number in this table.
      $SwitchMap$app$quote$QuoteVNFragment$Mode[1] = 1;
    } catch (NoSuchFieldError unused) {
    }
    try {
      $SwitchMap$app$quote$QuoteVNFragment$Mode[2] = 2;
    } catch (NoSuchFieldError unused2) {
    }
    try {
      $SwitchMap$app$quote$QuoteVNFragment$Mode[0] = 3;
    } catch (NoSuchFieldError unused3) {
    }
    try {
      // Positions 1 to 5 map to the same numbers.
      $SwitchMap$app$quote$QuoteVNFragment$OverlayKind[1] = 1;
    } catch (NoSuchFieldError unused4) {
    }
    try {
      $SwitchMap$app$quote$QuoteVNFragment$OverlayKind[2] = 2;
    } catch (NoSuchFieldError unused5) {
    }
    try {
      $SwitchMap$app$quote$QuoteVNFragment$OverlayKind[3] = 3;
    } catch (NoSuchFieldError unused6) {
    }
    try {
      $SwitchMap$app$quote$QuoteVNFragment$OverlayKind[4] = 4;
    } catch (NoSuchFieldError unused7) {
    }
    try {
      $SwitchMap$app$quote$QuoteVNFragment$OverlayKind[5] = 5;
    } catch (NoSuchFieldError unused8) {
    }
    try {
      // From here the order departs from position order: 8 gets 6, 6 gets 7, 7 gets 8, 11 gets 9,
      // 10 gets 10, 12 gets 11 and 9 gets 12.
      $SwitchMap$app$quote$QuoteVNFragment$OverlayKind[8] = 6;
    } catch (NoSuchFieldError unused9) {
    }
    try {
      $SwitchMap$app$quote$QuoteVNFragment$OverlayKind[6] = 7;
    } catch (NoSuchFieldError unused10) {
    }
    try {
      $SwitchMap$app$quote$QuoteVNFragment$OverlayKind[7] = 8;
    } catch (NoSuchFieldError unused11) {
    }
    try {
      $SwitchMap$app$quote$QuoteVNFragment$OverlayKind[11] = 9;
    } catch (NoSuchFieldError unused12) {
    }
    try {
      $SwitchMap$app$quote$QuoteVNFragment$OverlayKind[10] = 10;
    } catch (NoSuchFieldError unused13) {
    }
    try {
      $SwitchMap$app$quote$QuoteVNFragment$OverlayKind[12] = 11;
    } catch (NoSuchFieldError unused14) {
    }
    try {
      $SwitchMap$app$quote$QuoteVNFragment$OverlayKind[9] = 12;
    } catch (NoSuchFieldError unused15) {
    }
    try {
      // Case numbers rise by one with each write in the order listed, not in position order. For
      // example, position 230 gets 1, 243 gets 2 and 244 gets 3, while 231 only gets 7.
      $SwitchMap$enums$QuoteField[230] = 1;
    } catch (NoSuchFieldError unused16) {
    }
    try {
      $SwitchMap$enums$QuoteField[243] = 2;
    } catch (NoSuchFieldError unused17) {
    }
    try {
      $SwitchMap$enums$QuoteField[244] = 3;
    } catch (NoSuchFieldError unused18) {
    }
    try {
      $SwitchMap$enums$QuoteField[248] = 4;
    } catch (NoSuchFieldError unused19) {
    }
    try {
      $SwitchMap$enums$QuoteField[238] = 5;
    } catch (NoSuchFieldError unused20) {
    }
    try {
      $SwitchMap$enums$QuoteField[239] = 6;
    } catch (NoSuchFieldError unused21) {
    }
    try {
      $SwitchMap$enums$QuoteField[231] = 7;
    } catch (NoSuchFieldError unused22) {
    }
    try {
      $SwitchMap$enums$QuoteField[240] = 8;
    } catch (NoSuchFieldError unused23) {
    }
    try {
      // Neighbouring positions can swap order: 290 receives 9 and 289 receives 10, and likewise
      // 398 receives 11 and 397 receives 12.
      $SwitchMap$enums$QuoteField[290] = 9;
    } catch (NoSuchFieldError unused24) {
    }
    try {
      $SwitchMap$enums$QuoteField[289] = 10;
    } catch (NoSuchFieldError unused25) {
    }
    try {
      $SwitchMap$enums$QuoteField[398] = 11;
    } catch (NoSuchFieldError unused26) {
    }
    try {
      $SwitchMap$enums$QuoteField[397] = 12;
    } catch (NoSuchFieldError unused27) {
    }
    try {
      $SwitchMap$enums$QuoteField[269] = 13;
    } catch (NoSuchFieldError unused28) {
    }
    try {
      $SwitchMap$enums$QuoteField[270] = 14;
    } catch (NoSuchFieldError unused29) {
    }
    try {
      $SwitchMap$enums$QuoteField[383] = 15;
    } catch (NoSuchFieldError unused30) {
    }
    try {
      $SwitchMap$enums$QuoteField[275] = 16;
    } catch (NoSuchFieldError unused31) {
    }
    try {
      $SwitchMap$enums$QuoteField[277] = 17;
    } catch (NoSuchFieldError unused32) {
    }
    try {
      $SwitchMap$enums$QuoteField[283] = 18;
    } catch (NoSuchFieldError unused33) {
    }
    try {
      $SwitchMap$enums$QuoteField[259] = 19;
    } catch (NoSuchFieldError unused34) {
    }
    try {
      $SwitchMap$enums$QuoteField[252] = 20;
    } catch (NoSuchFieldError unused35) {
    }
    try {
      // Numbering keeps counting past 20 with no gaps, so position 369 gets 21 right after 252 got
      // 20.
      $SwitchMap$enums$QuoteField[369] = 21;
    } catch (NoSuchFieldError unused36) {
    }
    try {
      $SwitchMap$enums$QuoteField[224] = 22;
    } catch (NoSuchFieldError unused37) {
    }
    try {
      $SwitchMap$enums$QuoteField[260] = 23;
    } catch (NoSuchFieldError unused38) {
    }
    try {
      $SwitchMap$enums$QuoteField[258] = 24;
    } catch (NoSuchFieldError unused39) {
    }
    try {
      $SwitchMap$enums$QuoteField[370] = 25;
    } catch (NoSuchFieldError unused40) {
    }
    try {
      $SwitchMap$enums$QuoteField[287] = 26;
    } catch (NoSuchFieldError unused41) {
    }
    try {
      $SwitchMap$enums$QuoteField[288] = 27;
    } catch (NoSuchFieldError unused42) {
    }
    try {
      $SwitchMap$enums$QuoteField[212] = 28;
    } catch (NoSuchFieldError unused43) {
    }
    try {
      $SwitchMap$enums$QuoteField[376] = 29;
    } catch (NoSuchFieldError unused44) {
    }
    try {
      $SwitchMap$enums$QuoteField[286] = 30;
    } catch (NoSuchFieldError unused45) {
    }
    try {
      $SwitchMap$enums$QuoteField[285] = 31;
    } catch (NoSuchFieldError unused46) {
    }
    try {
      $SwitchMap$enums$QuoteField[276] = 32;
    } catch (NoSuchFieldError unused47) {
    }
    try {
      $SwitchMap$enums$QuoteField[278] = 33;
    } catch (NoSuchFieldError unused48) {
    }
    try {
      $SwitchMap$enums$QuoteField[234] = 34;
    } catch (NoSuchFieldError unused49) {
    }
    try {
      $SwitchMap$enums$QuoteField[204] = 35;
    } catch (NoSuchFieldError unused50) {
    }
    try {
      $SwitchMap$enums$QuoteField[329] = 36;
    } catch (NoSuchFieldError unused51) {
    }
    try {
      $SwitchMap$enums$QuoteField[326] = 37;
    } catch (NoSuchFieldError unused52) {
    }
    try {
      $SwitchMap$enums$QuoteField[327] = 38;
    } catch (NoSuchFieldError unused53) {
    }
    try {
      $SwitchMap$enums$QuoteField[333] = 39;
    } catch (NoSuchFieldError unused54) {
    }
    try {
      $SwitchMap$enums$QuoteField[334] = 40;
    } catch (NoSuchFieldError unused55) {
    }
    try {
      $SwitchMap$enums$QuoteField[344] = 41;
    } catch (NoSuchFieldError unused56) {
    }
    try {
      // Position 198, the lowest written, gets 42, while the other low positions 204, 205 and 212
      // get 35, 49 and 28.
      $SwitchMap$enums$QuoteField[198] = 42;
    } catch (NoSuchFieldError unused57) {
    }
    try {
      $SwitchMap$enums$QuoteField[345] = 43;
    } catch (NoSuchFieldError unused58) {
    }
    try {
      $SwitchMap$enums$QuoteField[347] = 44;
    } catch (NoSuchFieldError unused59) {
    }
    try {
      $SwitchMap$enums$QuoteField[321] = 45;
    } catch (NoSuchFieldError unused60) {
    }
    try {
      $SwitchMap$enums$QuoteField[323] = 46;
    } catch (NoSuchFieldError unused61) {
    }
    try {
      $SwitchMap$enums$QuoteField[273] = 47;
    } catch (NoSuchFieldError unused62) {
    }
    try {
      $SwitchMap$enums$QuoteField[336] = 48;
    } catch (NoSuchFieldError unused63) {
    }
    try {
      $SwitchMap$enums$QuoteField[205] = 49;
    } catch (NoSuchFieldError unused64) {
    }
    try {
      // The final write gives position 330 the highest case number, 50; across the block the
      // numbers run from 1 to 50 with no gaps or repeats.
      $SwitchMap$enums$QuoteField[330] = 50;
    } catch (NoSuchFieldError unused65) {
    }
  }
}
