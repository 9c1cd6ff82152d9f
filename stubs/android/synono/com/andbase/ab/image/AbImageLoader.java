package synono.com.andbase.ab.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Replacement for the andbase library's AbImageLoader: loads an image URL into an ImageView in the
 * background (through Glide), with optional loading and error images and a maximum size.
 */
public class AbImageLoader {

    private final Context context;
    private int loadingImage;
    private int errorImage;
    private int maxWidth;
    private int maxHeight;

    public AbImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLoadingImage(int resId) {
        loadingImage = resId;
    }

    public void setErrorImage(int resId) {
        errorImage = resId;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void display(ImageView imageView, String url) {
        RequestOptions options = new RequestOptions().placeholder(loadingImage).error(errorImage);
        if (maxWidth > 0 && maxHeight > 0) {
            options = options.override(maxWidth, maxHeight).fitCenter();
        }
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
