package j2;

import android.content.Context;
import android.util.AttributeSet;

/** A sticker kind for live text; nothing creates one yet. */
public class TextStickerView extends StickerGroup {

    public TextStickerView(Context context) {
        super(context);
    }

    /**
     * This constructor lets a layout file inflate the view.
     */
    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
