/*
 * Request type returned by ImageLoader.load. Its overrides only forward to BaseImageRequest, so it
 * behaves like a uri-built request there.
 */
package com.bradavel.live.club.love.image;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;

public class UriImageRequest extends BaseImageRequest {

    public UriImageRequest(String uri) {
        super(uri);
    }

    @Override
    public ImageOptionsBuilder configure() {
        return super.configure();
    }

    @Override
    public void setInto(SimpleDraweeView view) {
        super.setInto(view);
    }

    @Override
    public void setInto(SimpleDraweeView view, ControllerListener controllerListener) {
        super.setInto(view, controllerListener);
    }
}
