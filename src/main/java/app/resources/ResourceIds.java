/*
 * Holds integer arrays of attribute identifiers and int constants that name positions inside those
 * arrays, so other code can read a single attribute out of a result laid out in an array's order.
 * Nothing here runs: every member is either a compile-time int or a static final array built once
 * when the class initializes. An index constant only makes sense paired with the array its name
 * points to (styleableCompatAttrsIndex35 goes with styleableCompatAttrs), and its value must stay
 * below that array's length. Every array keeps its values in strictly ascending order, and many
 * identifiers recur in several arrays at different positions.
 */
package app.resources;

/**
 * Styleable attribute arrays and the indices into them.
 */
public final class ResourceIds {
    
    // Indices into the styleable arrays below
    public static final int styleableCompatAttrsIndex28 = 28;
    /**
     * Index constants are interleaved across arrays rather than grouped per array. The suffix in
     * each name equals the value, so styleableLabelAttrsIndex0 = 0 reads slot 0 of the three-entry
     * styleableLabelAttrs, which holds 16843017. As static final ints these values are inlined
     * into calling code at compile time, so changing one here only takes effect in callers that
     * are recompiled.
     */
    public static final int styleableLabelAttrsIndex0 = 0;
    /**
     * Same value as the line above but a different array: styleableInsetAttrs[0] is 2130968690,
     * while styleableLabelAttrs[0] is 16843017. Swapping the two constants still compiles but
     * silently reads a different attribute.
     */
    public static final int styleableInsetAttrsIndex0 = 0;
    /**
     * The Motion constants run from 0 to 9 and cover all ten entries of styleableMotionAttrs;
     * position 3 holds 2130968796.
     */
    public static final int styleableMotionAttrsIndex3 = 3;
    /**
     * Position 4 of the 16-entry styleableTextAppearanceAttrs holds 16842906, which is also the
     * first entry of styleableLayoutParamsAttrs. The same identifier is therefore reached by index
     * 4 in one array and index 0 in the other.
     */
    public static final int styleableTextAppearanceAttrsIndex4 = 4;
    /**
     * styleableLayoutParamsAttrs has 50 entries, so its legal positions are 0 to 49. Position 42
     * holds 2130969111, which sits just before the pair 2130969166, 2130969169 at positions 43 and
     * 44.
     */
    public static final int styleableLayoutParamsAttrsIndex42 = 42;
    public static final int styleableCompatAttrsIndex29 = 29;
    public static final int styleableLabelAttrsIndex1 = 1;
    public static final int styleableInsetAttrsIndex1 = 1;
    public static final int styleableMotionAttrsIndex4 = 4;
    public static final int styleableTextAppearanceAttrsIndex5 = 5;
    /**
     * Positions 45 to 49 are the final five entries of styleableLayoutParamsAttrs, 2130969191
     * through 2130969195. Index 49 is the last legal slot, and any larger value would throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final int styleableLayoutParamsAttrsIndex45 = 45;
    public static final int styleableCompatAttrsIndex30 = 30;
    public static final int styleableLabelAttrsIndex2 = 2;
    public static final int styleableMotionAttrsIndex5 = 5;
    public static final int styleableTextAppearanceAttrsIndex6 = 6;
    public static final int styleableLayoutParamsAttrsIndex46 = 46;
    /**
     * The Progress constants 0 to 4 span all five entries of styleableProgressAttrs.
     */
    public static final int styleableProgressAttrsIndex0 = 0;
    public static final int styleableCompatAttrsIndex31 = 31;
    /**
     * styleableOverlayAttrs has a single entry, so 0 is its only valid position. That entry,
     * 2130969316, also fills styleableFrameAttrs[0] and styleableInsetAttrs[1].
     */
    public static final int styleableOverlayAttrsIndex0 = 0;
    public static final int styleableMotionAttrsIndex6 = 6;
    public static final int styleableTextAppearanceAttrsIndex7 = 7;
    public static final int styleableLayoutParamsAttrsIndex47 = 47;
    public static final int styleableProgressAttrsIndex1 = 1;
    public static final int styleableCompatAttrsIndex32 = 32;
    public static final int styleableMotionAttrsIndex7 = 7;
    public static final int styleableTextAppearanceAttrsIndex8 = 8;
    public static final int styleableLayoutParamsAttrsIndex48 = 48;
    public static final int styleableProgressAttrsIndex2 = 2;
    public static final int styleableCompatAttrsIndex33 = 33;
    /**
     * Slot 0 of styleableShapeAttrs holds 2130969166. The same identifier appears at Compat[35],
     * Rating[9], Card[16], Content[12], LayoutParams[43] and Container[5], so each of those arrays
     * needs its own index.
     */
    public static final int styleableShapeAttrsIndex0 = 0;
    public static final int styleableMotionAttrsIndex8 = 8;
    public static final int styleableTextAppearanceAttrsIndex9 = 9;
    public static final int styleableLayoutParamsAttrsIndex49 = 49;
    public static final int styleableProgressAttrsIndex3 = 3;
    /**
     * Compat position 34 holds 2130969139, one slot before the 2130969166, 2130969169 pair that
     * styleableShapeAttrs holds on its own.
     */
    public static final int styleableCompatAttrsIndex34 = 34;
    public static final int styleableShapeAttrsIndex1 = 1;
    public static final int styleableMotionAttrsIndex9 = 9;
    public static final int styleableTextAppearanceAttrsIndex10 = 10;
    public static final int styleableProgressAttrsIndex4 = 4;
    /**
     * Trace: styleableCompatAttrs[35] counts eight rows of five entries and lands on the first
     * entry of the last row, 2130969166. That is the same identifier styleableShapeAttrsIndex0
     * reaches through the two-entry styleableShapeAttrs.
     */
    public static final int styleableCompatAttrsIndex35 = 35;
    public static final int styleableTextAppearanceAttrsIndex12 = 12;
    /**
     * The Edit constants 0 to 2 cover the three entries of styleableEditAttrs. Slot 0 holds
     * 16842804, which also opens styleableCompatAttrs, styleableTabAttrs, styleableCornerAttrs and
     * styleableAppearanceAttrs.
     */
    public static final int styleableEditAttrsIndex0 = 0;
    public static final int styleableCompatAttrsIndex37 = 37;
    /**
     * styleableTintAttrs[0] is 16844159. styleableAppearanceAttrs holds the same two values at
     * positions 1 and 2, so Tint index 0 and Appearance index 1 name one identifier but cannot be
     * swapped for each other.
     */
    public static final int styleableTintAttrsIndex0 = 0;
    public static final int styleableTextAppearanceAttrsIndex14 = 14;
    public static final int styleableEditAttrsIndex1 = 1;
    public static final int styleableCompatAttrsIndex38 = 38;
    public static final int styleableTintAttrsIndex1 = 1;
    /**
     * The Animation constants 0 to 5 cover all six entries of styleableAnimationAttrs, starting
     * with 16843039.
     */
    public static final int styleableAnimationAttrsIndex0 = 0;
    public static final int styleableEditAttrsIndex2 = 2;
    /**
     * Position 39 is the last legal slot of the 40-entry styleableCompatAttrs; it holds
     * 2130969272.
     */
    public static final int styleableCompatAttrsIndex39 = 39;
    public static final int styleableAnimationAttrsIndex1 = 1;
    public static final int styleableLayoutParamsAttrsIndex0 = 0;
    /**
     * styleableRatingAttrs has eleven entries. Positions 9 and 10 repeat the two values of
     * styleableShapeAttrs, and the constants here stop at 9.
     */
    public static final int styleableRatingAttrsIndex0 = 0;
    /**
     * styleableCardAttrs has 20 entries. Its first four, 16843191 to 16843194, are the same values
     * that open styleableBoundsAttrs at positions 0 to 3.
     */
    public static final int styleableCardAttrsIndex0 = 0;
    public static final int styleableAppearanceAttrsIndex0 = 0;
    public static final int styleableAnimationAttrsIndex2 = 2;
    public static final int styleableLayoutParamsAttrsIndex1 = 1;
    public static final int styleableRatingAttrsIndex1 = 1;
    /**
     * The Gravity constants 0 to 5 cover the six entries of styleableGravityAttrs.
     */
    public static final int styleableGravityAttrsIndex0 = 0;
    public static final int styleableCardAttrsIndex1 = 1;
    public static final int styleableAppearanceAttrsIndex1 = 1;
    public static final int styleableAnimationAttrsIndex3 = 3;
    public static final int styleableLayoutParamsAttrsIndex2 = 2;
    public static final int styleableRatingAttrsIndex2 = 2;
    public static final int styleableGravityAttrsIndex1 = 1;
    public static final int styleableCardAttrsIndex2 = 2;
    public static final int styleableAppearanceAttrsIndex2 = 2;
    public static final int styleableAnimationAttrsIndex4 = 4;
    public static final int styleableLayoutParamsAttrsIndex3 = 3;
    public static final int styleableRatingAttrsIndex3 = 3;
    public static final int styleableGravityAttrsIndex2 = 2;
    public static final int styleableCardAttrsIndex3 = 3;
    public static final int styleableAnimationAttrsIndex5 = 5;
    public static final int styleableLayoutParamsAttrsIndex4 = 4;
    public static final int styleableRatingAttrsIndex4 = 4;
    public static final int styleableGravityAttrsIndex3 = 3;
    public static final int styleableCardAttrsIndex4 = 4;
    public static final int styleableLayoutParamsAttrsIndex5 = 5;
    public static final int styleableRatingAttrsIndex5 = 5;
    public static final int styleableGravityAttrsIndex4 = 4;
    public static final int styleableCardAttrsIndex5 = 5;
    public static final int styleableLayoutParamsAttrsIndex6 = 6;
    public static final int styleableRatingAttrsIndex6 = 6;
    public static final int styleableGravityAttrsIndex5 = 5;
    public static final int styleableCardAttrsIndex6 = 6;
    public static final int styleableLayoutParamsAttrsIndex7 = 7;
    public static final int styleableRatingAttrsIndex7 = 7;
    public static final int styleableCardAttrsIndex7 = 7;
    /**
     * Slider slot 0 holds 16842964, which is also position 0 of styleableTextAttrs and
     * styleableCompoundAttrs.
     */
    public static final int styleableSliderAttrsIndex0 = 0;
    public static final int styleableLayoutParamsAttrsIndex8 = 8;
    public static final int styleableRatingAttrsIndex8 = 8;
    public static final int styleableCardAttrsIndex8 = 8;
    public static final int styleableSliderAttrsIndex1 = 1;
    public static final int styleableLayoutParamsAttrsIndex9 = 9;
    public static final int styleableRatingAttrsIndex9 = 9;
    public static final int styleableCardAttrsIndex9 = 9;
    public static final int styleableSliderAttrsIndex2 = 2;
    public static final int styleableLayoutParamsAttrsIndex10 = 10;
    public static final int styleableCardAttrsIndex10 = 10;
    public static final int styleableSliderAttrsIndex3 = 3;
    public static final int styleableLayoutParamsAttrsIndex11 = 11;
    public static final int styleableCardAttrsIndex11 = 11;
    public static final int styleableSliderAttrsIndex4 = 4;
    /**
     * The Typography constants run consecutively from 0 to 24, one per entry of the 25-entry
     * styleableTypographyAttrs.
     */
    public static final int styleableTypographyAttrsIndex0 = 0;
    public static final int styleableLayoutParamsAttrsIndex12 = 12;
    public static final int styleableCardAttrsIndex12 = 12;
    public static final int styleableSliderAttrsIndex5 = 5;
    public static final int styleableTypographyAttrsIndex1 = 1;
    public static final int styleableLayoutParamsAttrsIndex13 = 13;
    /**
     * Compat positions 0 to 5 hold the small values from 16842804 to 16843237. The larger values
     * begin at position 6, which keeps the ascending order.
     */
    public static final int styleableCompatAttrsIndex0 = 0;
    public static final int styleableCardAttrsIndex13 = 13;
    public static final int styleableSliderAttrsIndex6 = 6;
    public static final int styleableTypographyAttrsIndex2 = 2;
    public static final int styleableLayoutParamsAttrsIndex14 = 14;
    public static final int styleableCompatAttrsIndex1 = 1;
    public static final int styleableCardAttrsIndex14 = 14;
    public static final int styleableSliderAttrsIndex7 = 7;
    public static final int styleableTypographyAttrsIndex3 = 3;
    public static final int styleableLayoutParamsAttrsIndex15 = 15;
    public static final int styleableCompatAttrsIndex2 = 2;
    public static final int styleableCardAttrsIndex15 = 15;
    public static final int styleableSliderAttrsIndex8 = 8;
    public static final int styleableTypographyAttrsIndex4 = 4;
    public static final int styleableLayoutParamsAttrsIndex16 = 16;
    public static final int styleableCompatAttrsIndex3 = 3;
    /**
     * styleableScrollAttrs has two entries. Its first, 2130968652, is also the only entry of
     * styleableWindowAttrs.
     */
    public static final int styleableScrollAttrsIndex0 = 0;
    /**
     * Card position 18 holds 2130969205, the same value as styleableContainerAttrs[8]. Card index
     * 18 and Container index 8 therefore name one identifier at different positions.
     */
    public static final int styleableCardAttrsIndex18 = 18;
    public static final int styleableSliderAttrsIndex9 = 9;
    public static final int styleableTypographyAttrsIndex5 = 5;
    public static final int styleableLayoutParamsAttrsIndex17 = 17;
    public static final int styleableCompatAttrsIndex4 = 4;
    public static final int styleableScrollAttrsIndex1 = 1;
    public static final int styleableCardAttrsIndex19 = 19;
    public static final int styleableSliderAttrsIndex10 = 10;
    public static final int styleableTypographyAttrsIndex6 = 6;
    public static final int styleableLayoutParamsAttrsIndex18 = 18;
    public static final int styleableCompatAttrsIndex5 = 5;
    public static final int styleableSliderAttrsIndex11 = 11;
    public static final int styleableTypographyAttrsIndex7 = 7;
    public static final int styleableLayoutParamsAttrsIndex19 = 19;
    public static final int styleableCompatAttrsIndex6 = 6;
    /**
     * The Content constants index the 16-entry styleableContentAttrs, whose legal positions are 0
     * to 15.
     */
    public static final int styleableContentAttrsIndex0 = 0;
    public static final int styleableSliderAttrsIndex12 = 12;
    public static final int styleableTypographyAttrsIndex8 = 8;
    public static final int styleableLayoutParamsAttrsIndex20 = 20;
    public static final int styleableCompatAttrsIndex7 = 7;
    public static final int styleableContentAttrsIndex1 = 1;
    /**
     * styleableTransitionAttrs has nine entries. 16843277 is at position 0, and these constants
     * address positions 1 to 8, starting with 2130968811.
     */
    public static final int styleableTransitionAttrsIndex1 = 1;
    public static final int styleableSliderAttrsIndex13 = 13;
    public static final int styleableTypographyAttrsIndex9 = 9;
    public static final int styleableLayoutParamsAttrsIndex21 = 21;
    public static final int styleableCompatAttrsIndex8 = 8;
    public static final int styleableContentAttrsIndex2 = 2;
    public static final int styleableTransitionAttrsIndex2 = 2;
    public static final int styleableSliderAttrsIndex14 = 14;
    public static final int styleableTypographyAttrsIndex10 = 10;
    public static final int styleableLayoutParamsAttrsIndex22 = 22;
    public static final int styleableCompatAttrsIndex9 = 9;
    public static final int styleableContentAttrsIndex3 = 3;
    public static final int styleableTransitionAttrsIndex3 = 3;
    public static final int styleableSliderAttrsIndex15 = 15;
    public static final int styleableTypographyAttrsIndex11 = 11;
    public static final int styleableLayoutParamsAttrsIndex23 = 23;
    public static final int styleableCompatAttrsIndex10 = 10;
    public static final int styleableContentAttrsIndex4 = 4;
    public static final int styleableTransitionAttrsIndex4 = 4;
    public static final int styleableSliderAttrsIndex16 = 16;
    public static final int styleableTypographyAttrsIndex12 = 12;
    public static final int styleableLayoutParamsAttrsIndex24 = 24;
    public static final int styleableCompatAttrsIndex11 = 11;
    public static final int styleableContentAttrsIndex5 = 5;
    public static final int styleableTransitionAttrsIndex5 = 5;
    public static final int styleableSliderAttrsIndex17 = 17;
    public static final int styleableTypographyAttrsIndex13 = 13;
    public static final int styleableLayoutParamsAttrsIndex25 = 25;
    public static final int styleableCompatAttrsIndex12 = 12;
    public static final int styleableContentAttrsIndex6 = 6;
    public static final int styleableTransitionAttrsIndex6 = 6;
    public static final int styleableSliderAttrsIndex18 = 18;
    public static final int styleableTypographyAttrsIndex14 = 14;
    public static final int styleableLayoutParamsAttrsIndex26 = 26;
    /**
     * The Text constants 0 to 7 cover the eight entries of styleableTextAttrs.
     */
    public static final int styleableTextAttrsIndex0 = 0;
    public static final int styleableCompatAttrsIndex13 = 13;
    public static final int styleableContentAttrsIndex7 = 7;
    public static final int styleableTransitionAttrsIndex7 = 7;
    public static final int styleableSliderAttrsIndex19 = 19;
    public static final int styleableTypographyAttrsIndex15 = 15;
    public static final int styleableLayoutParamsAttrsIndex27 = 27;
    public static final int styleableTextAttrsIndex1 = 1;
    public static final int styleableCompatAttrsIndex14 = 14;
    public static final int styleableContentAttrsIndex8 = 8;
    public static final int styleableTransitionAttrsIndex8 = 8;
    public static final int styleableSliderAttrsIndex20 = 20;
    public static final int styleableTypographyAttrsIndex16 = 16;
    public static final int styleableLayoutParamsAttrsIndex28 = 28;
    public static final int styleableTextAttrsIndex2 = 2;
    public static final int styleableCompatAttrsIndex15 = 15;
    public static final int styleableContentAttrsIndex9 = 9;
    public static final int styleableTypographyAttrsIndex17 = 17;
    public static final int styleableLayoutParamsAttrsIndex29 = 29;
    public static final int styleableTextAttrsIndex3 = 3;
    public static final int styleableCompatAttrsIndex16 = 16;
    public static final int styleableContentAttrsIndex10 = 10;
    /**
     * Bounds positions 0 to 3 hold the same four values as Card positions 0 to 3, so these
     * constants happen to match the Card ones numerically. They still belong to
     * styleableBoundsAttrs.
     */
    public static final int styleableBoundsAttrsIndex0 = 0;
    public static final int styleableTypographyAttrsIndex18 = 18;
    public static final int styleableLayoutParamsAttrsIndex30 = 30;
    public static final int styleableTextAttrsIndex4 = 4;
    public static final int styleableCompatAttrsIndex17 = 17;
    public static final int styleableContentAttrsIndex11 = 11;
    public static final int styleableBoundsAttrsIndex1 = 1;
    public static final int styleableTypographyAttrsIndex19 = 19;
    public static final int styleableLayoutParamsAttrsIndex31 = 31;
    public static final int styleableTextAttrsIndex5 = 5;
    public static final int styleableCompatAttrsIndex18 = 18;
    /**
     * Content position 14 holds 2130969174, which is also Compat[37] and Padding[3].
     */
    public static final int styleableContentAttrsIndex14 = 14;
    public static final int styleableBoundsAttrsIndex2 = 2;
    public static final int styleableTypographyAttrsIndex20 = 20;
    public static final int styleableLayoutParamsAttrsIndex32 = 32;
    public static final int styleableTextAttrsIndex6 = 6;
    public static final int styleableCompatAttrsIndex19 = 19;
    public static final int styleableContentAttrsIndex15 = 15;
    public static final int styleableBoundsAttrsIndex3 = 3;
    public static final int styleableTypographyAttrsIndex21 = 21;
    public static final int styleableLayoutParamsAttrsIndex33 = 33;
    public static final int styleableTextAttrsIndex7 = 7;
    public static final int styleableCompatAttrsIndex20 = 20;
    public static final int styleableBoundsAttrsIndex4 = 4;
    /**
     * Hint, Window and Behavior are one-entry arrays, so the index 0 constants for them are the
     * only positions they accept.
     */
    public static final int styleableHintAttrsIndex0 = 0;
    public static final int styleableTypographyAttrsIndex22 = 22;
    public static final int styleableLayoutParamsAttrsIndex34 = 34;
    public static final int styleableCompatAttrsIndex21 = 21;
    public static final int styleableWindowAttrsIndex0 = 0;
    public static final int styleableBoundsAttrsIndex5 = 5;
    public static final int styleableTypographyAttrsIndex23 = 23;
    public static final int styleableLayoutParamsAttrsIndex35 = 35;
    public static final int styleableCompatAttrsIndex22 = 22;
    public static final int styleableBoundsAttrsIndex6 = 6;
    public static final int styleableBehaviorAttrsIndex0 = 0;
    public static final int styleableTypographyAttrsIndex24 = 24;
    public static final int styleableLayoutParamsAttrsIndex36 = 36;
    /**
     * styleableImageAttrs and styleableFontAttrs each hold two entries, so only indices 0 and 1
     * are valid for them.
     */
    public static final int styleableImageAttrsIndex0 = 0;
    public static final int styleableCompatAttrsIndex23 = 23;
    public static final int styleableFontAttrsIndex0 = 0;
    public static final int styleableBoundsAttrsIndex7 = 7;
    public static final int styleableLayoutParamsAttrsIndex37 = 37;
    public static final int styleableImageAttrsIndex1 = 1;
    public static final int styleableCompatAttrsIndex24 = 24;
    public static final int styleableFontAttrsIndex1 = 1;
    public static final int styleableBoundsAttrsIndex8 = 8;
    /**
     * Position 0 of styleableTextAppearanceAttrs holds 16842901. The array ends at position 15
     * with 2130969271, the same value that ends styleableCornerAttrs.
     */
    public static final int styleableTextAppearanceAttrsIndex0 = 0;
    public static final int styleableLayoutParamsAttrsIndex38 = 38;
    public static final int styleableCompatAttrsIndex25 = 25;
    public static final int styleableBoundsAttrsIndex9 = 9;
    /**
     * styleableMotionAttrs[0] is 2130968793. The ten entries are not one unbroken run: 2130968798
     * is skipped between positions 4 and 5.
     */
    public static final int styleableMotionAttrsIndex0 = 0;
    public static final int styleableTextAppearanceAttrsIndex1 = 1;
    public static final int styleableLayoutParamsAttrsIndex39 = 39;
    public static final int styleableCompatAttrsIndex26 = 26;
    public static final int styleableMotionAttrsIndex1 = 1;
    public static final int styleableTextAppearanceAttrsIndex2 = 2;
    public static final int styleableLayoutParamsAttrsIndex40 = 40;
    public static final int styleableCompatAttrsIndex27 = 27;
    public static final int styleableMotionAttrsIndex2 = 2;
    public static final int styleableTextAppearanceAttrsIndex3 = 3;
    public static final int styleableLayoutParamsAttrsIndex41 = 41;
    // Styleable attributes
    public static final int[] styleableViewAttrs = {
        2130968634, 2130968642, 2130968643, 2130968779, 2130968780,
        2130968781, 2130968782, 2130968783, 2130968784, 2130968810,
        2130968819, 2130968820, 2130968839, 2130968903, 2130968909,
        2130968915, 2130968916, 2130968918, 2130968930, 2130968944,
        2130969057, 2130969091, 2130969116, 2130969124, 2130969125,
        2130969209, 2130969212, 2130969285, 2130969295
    };
    
    /**
     * A one-entry array whose value, 16842931, also opens styleableFlagAttrs and
     * styleableBorderAttrs. final fixes only the reference, so the elements of this and every
     * array below stay writable, and one write would be seen by every reader sharing the instance.
     */
    public static final int[] styleableThemeAttr = {16842931};
    /**
     * Holds one entry, 16843071, the same value found at position 0 of styleableFragmentAttrs.
     */
    public static final int[] styleableEmptyAttrs = {16843071};
    /**
     * Zero length: any index read throws ArrayIndexOutOfBoundsException, and a loop over it runs
     * no iterations.
     */
    public static final int[] styleableNoAttrs = {};
    
    /**
     * When adding an entry, keep the ascending order. Inserting shifts every later position, so
     * any index constant at or after the insert point must rise by one to keep reading the same
     * identifier.
     */
    public static final int[] styleableButtonAttrs = {
        2130968634, 2130968642, 2130968744, 2130968903, 2130969212, 2130969295
    };
    
    /**
     * A two-entry array; neither value appears in any other array in this class.
     */
    public static final int[] styleableCheckAttrs = {2130968859, 2130968932};
    
    /**
     * Drawer starts with 16842994, which is also the middle entry of styleableStubAttrs and
     * styleableIncludeAttrs.
     */
    public static final int[] styleableDrawerAttrs = {
        16842994, 2130968685, 2130968686, 2130969045, 2130969046,
        2130969088, 2130969176, 2130969178
    };
    
    /**
     * Holds the same six values in the same order as styleableMenuGroupAttrs, but the two are
     * distinct arrays, so writing an element of one leaves the other unchanged.
     */
    public static final int[] styleableMenuItemAttrs = {
        16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };
    
    /**
     * 16843161 is also the only entry of styleablePopupWindowAttrs and the first entry of
     * styleableSearchAttrs, so it sits at position 1 here but at position 0 in both of those.
     */
    public static final int[] styleablePopupAttrs = {16842960, 16843161};
    public static final int[] styleableSearchAttrs = {16843161, 16843849, 16843850, 16843851};
    
    /**
     * Eight entries, matching the Text index constants 0 to 7; position 3, 2130968839, also
     * appears in View, Icon, Seek, Padding, Content, Card, Slider and Animation.
     */
    public static final int[] styleableTextAttrs = {
        16842964, 16843919, 16844096, 2130968839, 2130968860,
        2130969037, 2130969038, 2130969203
    };
    
    /**
     * Four entries with no index constants naming positions in them.
     */
    public static final int[] styleableLayoutAttrs = {
        2130969197, 2130969198, 2130969200, 2130969201
    };
    
    public static final int[] styleableImageAttrs = {2130969035, 2130969036};
    public static final int[] styleableSpinnerAttrs = {16843033, 2130969189, 2130969283, 2130969284};
    public static final int[] styleableSwitchAttrs = {16843074, 2130969279, 2130969280, 2130969281};
    
    public static final int[] styleableTabAttrs = {
        16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };
    
    /**
     * 21 entries. The last two, 2130969244 and 2130969271, are also the final entries of
     * styleableTextAppearanceAttrs, where they sit at positions 14 and 15 rather than 19 and 20.
     */
    public static final int[] styleableCornerAttrs = {
        16842804, 2130968629, 2130968630, 2130968631, 2130968632,
        2130968633, 2130968824, 2130968825, 2130968826, 2130968827,
        2130968829, 2130968830, 2130968831, 2130968832, 2130968885,
        2130968888, 2130968897, 2130968963, 2130969039, 2130969244,
        2130969271
    };
    
    /**
     * The largest array in this class, beginning with two small values and then a long ascending
     * run. No index constant here names a position in it.
     */
    public static final int[] styleableTooltipAttrs = {
        16842839, 16842926, 2130968576, 2130968577, 2130968578,
        2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
        2130968584, 2130968585, 2130968586, 2130968587, 2130968588,
        2130968590, 2130968591, 2130968592, 2130968593, 2130968594,
        2130968595, 2130968596, 2130968597, 2130968598, 2130968599,
        2130968600, 2130968601, 2130968602, 2130968603, 2130968604,
        2130968605, 2130968606, 2130968610, 2130968614, 2130968615,
        2130968616, 2130968617, 2130968628, 2130968663, 2130968678,
        2130968679, 2130968680, 2130968681, 2130968682, 2130968688,
        2130968689, 2130968708, 2130968715, 2130968750, 2130968751,
        2130968752, 2130968753, 2130968754, 2130968755, 2130968756,
        2130968763, 2130968764, 2130968771, 2130968791, 2130968816,
        2130968817, 2130968818, 2130968821, 2130968823, 2130968834,
        2130968835, 2130968836, 2130968837, 2130968838, 2130968915,
        2130968929, 2130969041, 2130969042, 2130969043, 2130969044,
        2130969047, 2130969048, 2130969049, 2130969050, 2130969051,
        2130969052, 2130969053, 2130969054, 2130969055, 2130969104,
        2130969105, 2130969106, 2130969115, 2130969117, 2130969130,
        2130969132, 2130969133, 2130969134, 2130969162, 2130969163,
        2130969164, 2130969165, 2130969185, 2130969186, 2130969216,
        2130969255, 2130969257, 2130969258, 2130969259, 2130969261,
        2130969262, 2130969263, 2130969264, 2130969267, 2130969268,
        2130969297, 2130969298, 2130969299, 2130969300, 2130969319,
        2130969321, 2130969322, 2130969323, 2130969324, 2130969325,
        2130969326, 2130969327, 2130969328, 2130969329, 2130969330
    };
    
    /**
     * Five entries addressed by the Progress constants 0 to 4.
     */
    public static final int[] styleableProgressAttrs = {
        2130968635, 2130968646, 2130968648, 2130969082, 2130969094
    };
    
    public static final int[] styleableIconAttrs = {
        2130968644, 2130968839, 2130968870, 2130968871, 2130968872,
        2130968873, 2130968874, 2130968910
    };
    
    public static final int[] styleableSeekAttrs = {
        2130968644, 2130968839, 2130968936, 2130968939, 2130968941,
        2130968942, 2130968945, 2130968957, 2130968958, 2130968959,
        2130968962, 2130969086
    };
    
    /**
     * Eleven entries; position 0 is 16843840 and position 1 is 2130968644, which also opens
     * styleableContentAttrs.
     */
    public static final int[] styleableRatingAttrs = {
        16843840, 2130968644, 2130968654, 2130968655, 2130968656,
        2130968657, 2130968659, 2130968660, 2130968661, 2130969166,
        2130969169
    };
    
    public static final int[] styleableCheckedAttrs = {2130968619};
    
    public static final int[] styleableFragmentAttrs = {
        16843071, 16843072, 2130968699, 2130968700, 2130968701,
        2130968703, 2130968704, 2130968705, 2130968785, 2130968786,
        2130968787, 2130968788, 2130968789
    };
    
    /**
     * Forty entries. The eight rows of five put 2130969166 at position 35, which
     * styleableCompatAttrsIndex35 selects.
     */
    public static final int[] styleableCompatAttrs = {
        16842804, 16842904, 16842923, 16843039, 16843087,
        16843237, 2130968711, 2130968712, 2130968714, 2130968716,
        2130968717, 2130968718, 2130968720, 2130968721, 2130968722,
        2130968723, 2130968724, 2130968725, 2130968726, 2130968731,
        2130968732, 2130968733, 2130968735, 2130968737, 2130968738,
        2130968739, 2130968740, 2130968741, 2130968742, 2130968743,
        2130968852, 2130968908, 2130968919, 2130968923, 2130969139,
        2130969166, 2130969169, 2130969174, 2130969269, 2130969272
    };
    
    /**
     * Six entries addressed by the Gravity constants 0 to 5.
     */
    public static final int[] styleableGravityAttrs = {
        2130968710, 2130968727, 2130968728, 2130968729, 2130969179, 2130969180
    };
    
    /**
     * Sixteen entries. Its 2130969285 also appears at styleableViewAttrs[27] and in
     * styleableActionBarAttrs.
     */
    public static final int[] styleableSizeAttrs = {
        2130968747, 2130968748, 2130968790, 2130968861, 2130968862,
        2130968863, 2130968864, 2130968865, 2130968866, 2130968867,
        2130969157, 2130969159, 2130969204, 2130969285, 2130969286,
        2130969296
    };
    
    public static final int[] styleableStepAttrs = {2130968973, 2130968974};
    /**
     * Divider starts with 16843173, which is also the first of the two entries of
     * styleableElevationAttrs.
     */
    public static final int[] styleableDividerAttrs = {
        16843173, 16843551, 16844359, 2130968620, 2130968961
    };
    public static final int[] styleableSwatchAttrs = {
        16843015, 2130968683, 2130968690, 2130968691
    };
    public static final int[] styleableStateAttrs = {2130968960, 2130969202};
    /**
     * Seven entries beginning with 16842931, the same value held alone by styleableThemeAttr.
     */
    public static final int[] styleableBorderAttrs = {
        16842931, 2130968970, 2130968971, 2130968972, 2130969019,
        2130969029, 2130969030
    };
    public static final int[] styleableMarginAttrs = {
        2130968625, 2130968626, 2130968649, 2130968749, 2130968828,
        2130968900, 2130969184, 2130969275
    };
    /**
     * Padding shares 2130968908 and 2130969174 with styleableCompatAttrs, where they sit at
     * positions 31 and 37.
     */
    public static final int[] styleablePaddingAttrs = {
        2130968839, 2130968868, 2130968908, 2130969174, 2130969177
    };
    public static final int[] styleableScrollAttrs = {2130968652, 2130968653};
    /**
     * Sixteen entries addressed by the Content constants. Positions 12 and 13 repeat the
     * styleableShapeAttrs pair.
     */
    public static final int[] styleableContentAttrs = {
        2130968644, 2130968645, 2130968662, 2130968839, 2130968852,
        2130968875, 2130968876, 2130968908, 2130968917, 2130969084,
        2130969120, 2130969139, 2130969166, 2130969169, 2130969174,
        2130969314
    };
    /**
     * Single entry 2130968652, the same value as styleableScrollAttrs[0].
     */
    public static final int[] styleableWindowAttrs = {2130968652};
    public static final int[] styleableFontAttrs = {2130968953, 2130969040};
    public static final int[] styleableCollapseAttrs = {
        2130968889, 2130968890, 2130968891, 2130968892, 2130968893,
        2130968894, 2130968895
    };
    public static final int[] styleableInputAttrs = {
        16844082, 16844083, 16844095, 16844143, 16844144,
        2130968887, 2130968896, 2130968897, 2130968898, 2130969305
    };
    /**
     * Three entries addressed by the Label constants 0 to 2.
     */
    public static final int[] styleableLabelAttrs = {16843017, 16843264, 2130968899};
    public static final int[] styleableGlowAttrs = {
        16843165, 16843166, 16843169, 16843170, 16843171,
        16843172, 16843265, 16843275, 16844048, 16844049,
        16844050, 16844051
    };
    public static final int[] styleableElevationAttrs = {16843173, 16844052};
    /**
     * Chip opens with 16842927, the same first value as styleableActionBarAttrs.
     */
    public static final int[] styleableChipAttrs = {
        16842927, 16842948, 16843046, 16843047, 16843048,
        2130968820, 2130968822, 2130969085, 2130969173
    };
    public static final int[] styleableFlagAttrs = {
        16842931, 16842996, 16842997, 16843137
    };
    
    public static final int[] styleableRippleAttrs = {16843436, 16843437};
    public static final int[] styleableSheetAttrs = {
        2130968637, 2130968638, 2130968639, 2130968640
    };
    public static final int[] styleableStrokeAttrs = {
        2130969060, 2130969061, 2130969062, 2130969063, 2130969064
    };
    /**
     * Twenty entries, so the Card constants must stay between 0 and 19; position 19 holds
     * 2130969206.
     */
    public static final int[] styleableCardAttrs = {
        16843191, 16843192, 16843193, 16843194, 16843237,
        2130968644, 2130968645, 2130968798, 2130968839, 2130968918,
        2130968920, 2130968921, 2130968922, 2130968924, 2130968925,
        2130969139, 2130969166, 2130969169, 2130969205, 2130969206
    };
    public static final int[] styleableAnchorAttrs = {2130968709, 2130969180};
    /**
     * Nine entries. Positions 1 to 8 are the ones the Transition constants address.
     */
    public static final int[] styleableTransitionAttrs = {
        16843277, 2130968811, 2130968812, 2130968813, 2130968814,
        2130969131, 2130969331, 2130969332, 2130969333
    };
    /**
     * Ten entries. Positions 5 and 6, 2130968946 and 2130968947, are also Slider positions 11 and
     * 12.
     */
    public static final int[] styleableBoundsAttrs = {
        16843191, 16843192, 16843193, 16843194, 2130968937,
        2130968946, 2130968947, 2130968954, 2130968955, 2130968959
    };
    /**
     * Ten entries. Positions 8 and 9 match Card positions 18 and 19.
     */
    public static final int[] styleableContainerAttrs = {
        16843237, 2130968702, 2130968711, 2130968713, 2130969139,
        2130969166, 2130969169, 2130969199, 2130969205, 2130969206
    };
    /**
     * Two entries. The second, 2130969316, is the whole of styleableOverlayAttrs and
     * styleableFrameAttrs.
     */
    public static final int[] styleableInsetAttrs = {2130968690, 2130969316};
    public static final int[] styleableOverlayAttrs = {2130969316};
    public static final int[] styleableShapeAttrs = {2130969166, 2130969169};
    public static final int[] styleableTintAttrs = {16844159, 2130969039};
    /**
     * Three entries: 16842804, followed by the two values of styleableTintAttrs, shifted one place
     * later.
     */
    public static final int[] styleableAppearanceAttrs = {16842804, 16844159, 2130969039};
    public static final int[] styleableGroupAttrs = {
        16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };
    public static final int[] styleableItemAttrs = {
        16842754, 16842766, 16842960, 16843014, 16843156,
        16843230, 16843231, 16843233, 16843234, 16843235,
        16843236, 16843237, 16843375, 2130968589, 2130968607,
        2130968609, 2130968621, 2130968778, 2130968924, 2130968925,
        2130969095, 2130969172, 2130969301
    };
    public static final int[] styleableListAttrs = {
        16842926, 16843052, 16843053, 16843054, 16843055,
        16843056, 16843057, 2130969118, 2130969207
    };
    /**
     * Twenty-one entries addressed by the Slider constants 0 to 20; it ends with 2130969086, as
     * styleableSeekAttrs does.
     */
    public static final int[] styleableSliderAttrs = {
        16842964, 16842973, 16843039, 2130968839, 2130968902,
        2130968936, 2130968938, 2130968940, 2130968941, 2130968942,
        2130968943, 2130968946, 2130968947, 2130968948, 2130968949,
        2130968950, 2130968951, 2130968952, 2130968956, 2130968959,
        2130969086
    };
    public static final int[] styleableSpanAttrs = {16843126, 16843465, 2130969097};
    public static final int[] styleableBadgeAttrs = {2130969196};
    public static final int[] styleableCaptionAttrs = {2130969099, 2130969102};
    public static final int[] styleableBarAttrs = {
        16842948, 16842987, 16842993, 2130968880, 2130968881,
        2130968882, 2130968883, 2130968884, 2130968969, 2130969138,
        2130969183, 2130969190
    };
    public static final int[] styleableHintAttrs = {2130968933};
    public static final int[] styleableBehaviorAttrs = {2130968658};
    public static final int[] styleableToolbarAttrs = {
        16842970, 16843039, 16843296, 16843364, 2130968737,
        2130968774, 2130968815, 2130968901, 2130968926, 2130968968,
        2130969126, 2130969127, 2130969160, 2130969161, 2130969208,
        2130969213, 2130969320
    };
    public static final int[] styleableMotionAttrs = {
        2130968793, 2130968794, 2130968795, 2130968796, 2130968797,
        2130968799, 2130968800, 2130968801, 2130968802, 2130968803
    };
    public static final int[] styleableTrackAttrs = {2130969181, 2130969182};
    public static final int[] styleableAnimationAttrs = {
        16843039, 2130968608, 2130968623, 2130968641, 2130968839, 2130969080
    };
    public static final int[] styleableHeaderAttrs = {
        16842930, 16843126, 16843131, 16843362, 2130969116
    };
    public static final int[] styleableMenuGroupAttrs = {
        16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };
    public static final int[] styleablePopupWindowAttrs = {16843161};
    public static final int[] styleableThumbAttrs = {
        16843044, 16843045, 16843074, 2130969175, 2130969187,
        2130969214, 2130969215, 2130969217, 2130969276, 2130969277,
        2130969278, 2130969302, 2130969303, 2130969304
    };
    public static final int[] styleableFrameAttrs = {2130969316};
    public static final int[] styleableStubAttrs = {16842754, 16842994, 16843087};
    /**
     * Twenty-five entries in one ascending run, with 2130969240 absent between positions 21 and
     * 22.
     */
    public static final int[] styleableTypographyAttrs = {
        2130969218, 2130969219, 2130969220, 2130969221, 2130969222,
        2130969223, 2130969224, 2130969225, 2130969226, 2130969227,
        2130969228, 2130969229, 2130969230, 2130969231, 2130969232,
        2130969233, 2130969234, 2130969235, 2130969236, 2130969237,
        2130969238, 2130969239, 2130969241, 2130969242, 2130969243
    };
    /**
     * Sixteen entries addressed by the TextAppearance constants. Positions 12 and 13 are values
     * that styleableCornerAttrs also holds.
     */
    public static final int[] styleableTextAppearanceAttrs = {
        16842901, 16842902, 16842903, 16842904, 16842906,
        16842907, 16843105, 16843106, 16843107, 16843108,
        16843692, 16844165, 2130968888, 2130968897, 2130969244,
        2130969271
    };
    /**
     * Fifty entries in ten rows of five, so a value's position is row times five plus column;
     * 2130969195 is row 9, column 4, position 49.
     */
    public static final int[] styleableLayoutParamsAttrs = {
        16842906, 16843088, 2130968668, 2130968669, 2130968670,
        2130968671, 2130968672, 2130968673, 2130968674, 2130968675,
        2130968676, 2130968677, 2130968804, 2130968805, 2130968806,
        2130968807, 2130968808, 2130968809, 2130968844, 2130968845,
        2130968846, 2130968847, 2130968848, 2130968849, 2130968853,
        2130968854, 2130968855, 2130968856, 2130968857, 2130968858,
        2130968904, 2130968905, 2130968906, 2130968907, 2130968911,
        2130968912, 2130968913, 2130968914, 2130969107, 2130969108,
        2130969109, 2130969110, 2130969111, 2130969166, 2130969169,
        2130969191, 2130969192, 2130969193, 2130969194, 2130969195
    };
    public static final int[] styleableEditAttrs = {16842804, 2130968850, 2130968851};
    /**
     * Thirty entries. Positions 5 to 10 repeat styleableViewAttrs positions 3 to 8.
     */
    public static final int[] styleableActionBarAttrs = {
        16842927, 16843072, 2130968684, 2130968745, 2130968746,
        2130968779, 2130968780, 2130968781, 2130968782, 2130968783,
        2130968784, 2130969057, 2130969058, 2130969081, 2130969086,
        2130969089, 2130969090, 2130969116, 2130969209, 2130969210,
        2130969211, 2130969285, 2130969287, 2130969288, 2130969289,
        2130969290, 2130969291, 2130969292, 2130969293, 2130969294
    };
    public static final int[] styleableBackgroundAttrs = {
        16842752, 16842970, 2130969100, 2130969101, 2130969273
    };
    /**
     * Three entries. The last two, 2130968644 and 2130968645, are also Content positions 0 and 1
     * and Card positions 5 and 6.
     */
    public static final int[] styleableCompoundAttrs = {16842964, 2130968644, 2130968645};
    public static final int[] styleableOrientationAttrs = {16842948};
    /**
     * Three entries; 16842960 also appears in styleablePopupAttrs, styleableGroupAttrs and
     * styleableItemAttrs at positions 0, 1 and 2 respectively.
     */
    public static final int[] styleableIncludeAttrs = {16842960, 16842994, 16842995};
}
