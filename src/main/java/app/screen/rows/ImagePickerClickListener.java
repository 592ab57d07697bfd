/*
 * Handles a dialog click in one of three ways, chosen by kind. For the two image-row variants it
 * turns the clicked item into a camera or gallery pick; otherwise it starts a fine-location
 * permission request from a WebViewFragment. The three Object fields carry different types for
 * each kind and are cast inside onClick, so the creator must pass the matching set. In the image
 * branches pickImage runs on every camera or gallery click. updateFiles runs only when the
 * holder's flag is still false, and that call sets the flag.
 */
package app.screen.rows;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

import java.util.HashMap;

import listeners.ImageSource;
import app.chart.WebViewFragment;

public final class ImagePickerClickListener implements DialogInterface.OnClickListener {
    public final Object payload;
    public final Object state;
    public final Object host;
    /**
     * 0 selects the ImagesInputRowAdapter branch, 1 the ImagesInputRowV2Adapter branch, and any
     * other value the geolocation branch.
     */
    public final int kind;

    /**
     * Nothing is checked here. A wrong type for host, payload or state shows up only as a
     * ClassCastException when onClick casts it.
     */
    public ImagePickerClickListener(Object host, Object payload, Object state, int kind) {
        this.kind = kind;
        this.host = host;
        this.payload = payload;
        this.state = state;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0: {
                ImagesInputRowAdapter adapter = (ImagesInputRowAdapter) this.host;
                ImagesInputRowModel model = (ImagesInputRowModel) this.payload;
                ImageRowViewHolder holder = (ImageRowViewHolder) this.state;
                ImageSource source;
                // which is the clicked item's position: 0 picks from the camera, 1 from the
                // gallery, and any other position does nothing.
                switch (which) {
                    case 0:
                        source = ImageSource.CAMERA;
                        adapter.onPickImageListener.pickImage(source, model.getRow());
                        if (!holder.uploadPending) {
                            // The flag is set before updateFiles, so the map from buildImageUriMap
                            // is sent by the first click that sees it false. Later clicks on the
                            // same holder skip it while the flag stays true.
                            holder.uploadPending = true;
                            String cameraRowId = model.getRow().getId();
                            HashMap cameraUris = holder.buildImageUriMap();
                            adapter.onPickImageListener.updateFiles(cameraRowId, cameraUris);
                        }
                        break;
                    case 1:
                        source = ImageSource.GALLERY;
                        adapter.onPickImageListener.pickImage(source, model.getRow());
                        if (!holder.uploadPending) {
                            holder.uploadPending = true;
                            String galleryRowId = model.getRow().getId();
                            HashMap galleryUris = holder.buildImageUriMap();
                            adapter.onPickImageListener.updateFiles(galleryRowId, galleryUris);
                        }
                }
                return;
            }
            case 1: {
                ImagesInputRowV2Adapter adapter = (ImagesInputRowV2Adapter) this.host;
                app.screen.rows.ImagesInputRowModel2 model = (app.screen.rows.ImagesInputRowModel2) this.payload;
                app.screen.rows.ImagesInputRowV2ViewHolder holder = (app.screen.rows.ImagesInputRowV2ViewHolder) this.state;
                ImageSource source;
                switch (which) {
                    case 0:
                        source = ImageSource.CAMERA;
                        adapter.onPickImageListener.pickImage(source, model.getRow());
                        // Same rule as kind 0, using the V2 holder's loaded flag and
                        // collectImageUris.
                        if (!holder.loaded) {
                            holder.loaded = true;
                            String cameraRowId = model.getRow().getId();
                            HashMap cameraUris = holder.collectImageUris();
                            adapter.onPickImageListener.updateFiles(cameraRowId, cameraUris);
                        }
                        break;
                    case 1:
                        source = ImageSource.GALLERY;
                        adapter.onPickImageListener.pickImage(source, model.getRow());
                        if (!holder.loaded) {
                            holder.loaded = true;
                            String galleryRowId = model.getRow().getId();
                            HashMap galleryUris = holder.collectImageUris();
                            adapter.onPickImageListener.updateFiles(galleryRowId, galleryUris);
                        }
                }
                return;
            }
            // Here payload must be a GeolocationPermissions.Callback, host the WebViewFragment and
            // state the origin String. dialog and which are not read.
            default:
                GeolocationPermissions.Callback callback = (GeolocationPermissions.Callback) this.payload;
                WebViewFragment fragment = (WebViewFragment) this.host;
                // The callback and origin are stored on the fragment before requestPermissions
                // runs, so the fragment holds this request's values while the permission request
                // is outstanding.
                fragment.geoCallback = callback;
                fragment.geoOrigin = (String) this.state;
                fragment.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, fragment.geoRequestCode);
        }
    }
}
