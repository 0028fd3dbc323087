package com.lorrorex.courser.model.contact;

import java.util.ArrayList;
import java.util.List;

public class AlbumPhotoDataContainer extends ContractBase {
    public List<AlbumPhotoData> photos;
    public int total_size;

    public List<AlbumPhotoData> getPhotos() {
        return photos;
    }

    public int getCurrentSize() {
        return photos == null ? 0 : photos.size();
    }

    public void addMore(AlbumPhotoDataContainer more) {
        if (more == null || more.photos == null) {
            return;
        }
        if (photos == null) {
            photos = new ArrayList<AlbumPhotoData>();
        }
        photos.addAll(more.photos);
        total_size = more.total_size;
    }

    public void clear() {
        if (photos != null) {
            photos.clear();
        }
    }

    public boolean hasMore() {
        return total_size > getCurrentSize();
    }
}
