// Stand-in for MaterialIntroView (not served): told when the user taps a hint.
package co.mobiwise.materialintro.animation;

public interface MaterialIntroListener {

    void onUserClicked(String materialIntroViewId);
}
