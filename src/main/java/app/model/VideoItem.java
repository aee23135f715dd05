/*
 * Holds one video entry: the YouTube address, its name, a thumbnail and a description.
 */
package app.model;

public class VideoItem {
    public String youtubeUrl;
    public String videoName;
    public String thumbnail;
    public String description;

    public VideoItem() {
    }

    public VideoItem(String youtubeUrl, String videoName, String thumbnail, String description) {
        this.youtubeUrl = youtubeUrl;
        this.videoName = videoName;
        this.thumbnail = thumbnail;
        this.description = description;
    }
}
