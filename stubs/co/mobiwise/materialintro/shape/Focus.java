// Stand-in for MaterialIntroView (not served): a look of the hint, which the stand-in does not draw.
package co.mobiwise.materialintro.shape;

public enum Focus {
    MINIMUM
}
