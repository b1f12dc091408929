/*
 * Value holder for one search result: the title and the two image URLs are fixed at construction,
 * while the photo id and owner are set afterwards and later combined into the photo's page address
 * when it is picked.
 */
package net.zaltanix.waterfallframes.flickr;

public class Photo {

    private String title;
    private String thumbnailUrl;
    private String downloadUrl;

    public Photo(String title, String thumbnailUrl,String downloadUrl) {
        this.thumbnailUrl = thumbnailUrl;
        this.title = title;
        this.downloadUrl = downloadUrl;
    }

    public String getTitle() {
        return title;
    }

    private String photoId;

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    private String owner;

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getOwner() {
        return owner;
    }
}
