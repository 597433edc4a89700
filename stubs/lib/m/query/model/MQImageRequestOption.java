// Replacement of the m.query framework: options for MQElement.loadImage.
package m.query.model;

public class MQImageRequestOption {
    public final String url;
    public boolean circle, fadeIn;
    public int error, placeHolder, override, fadeInDuration = 300;

    public MQImageRequestOption(String url) {
        this.url = url;
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setPlaceHolder(int placeHolder) {
        this.placeHolder = placeHolder;
    }

    /** Largest side in px the image is decoded to (0: full size). */
    public void setOverride(int override) {
        this.override = override;
    }

    public void setFadeInDuration(int fadeInDuration) {
        this.fadeIn = true;
        this.fadeInDuration = fadeInDuration;
    }

    public void setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }
}
