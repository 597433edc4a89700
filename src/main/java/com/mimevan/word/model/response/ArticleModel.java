/*
 * Holds one post of the content API as parsed from JSON. The common fields map one to one through
 * SerializedName, and type holds one of the TYPE_ constants. Three nested types carry the author,
 * the photo list under more, and the file and price data under extend. Beyond plain getters,
 * getIdInt parses the string id, getHitsStr formats the read count for display, and setCollected
 * lets callers such as CollectionModel.toPosts mark a post collected after parsing.
 */
package com.mimevan.word.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.word.model.BaseModel;

import java.util.List;

import m.query.main.MQManager;

/**
 * A post of the content API: article, tip, tip video, lesson or resource, told apart by type.
 * Videos, lessons and resources keep their extra data in extend.
 */
public class ArticleModel extends BaseModel {
    /** Values of type: which screen shows the post. */
    public static final int TYPE_ARTICLE = 1, TYPE_JIQIAO = 2, TYPE_VIDEO = 3, TYPE_LESSON = 4, TYPE_PHOTOS = 5, TYPE_RESOURCE = 6, TYPE_WELESSON = 7;

    public ArticleModel(MQManager $) {
        super($);
    }

    /**
     * Kept as text, as the server sends it; getIdInt turns it into a number.
     */
    @Expose
    @SerializedName("id")
    String id;

    /**
     * One of the TYPE_ constants above.
     */
    @Expose
    @SerializedName("type")
    int type;

    @Expose
    @SerializedName("title")
    String title;

    @Expose
    @SerializedName("content")
    String content;

    @Expose
    @SerializedName("image")
    String image;

    /**
     * Publish time as the server's text, shown without parsing.
     */
    @Expose
    @SerializedName("published_time")
    String publishedTime;

    @Expose
    @SerializedName("hits")
    int hits;

    /**
     * From is_collected; CollectionModel.toPosts sets it to true for entries of the user's
     * collection.
     */
    @Expose
    @SerializedName("is_collected")
    boolean collected;

    @Expose
    @SerializedName("share_free")
    boolean shareFree;

    @Expose
    @SerializedName("author")
    ArticleAuthorModel author;

    @Expose
    @SerializedName("more")
    ArticleMoreModel more;

    @Expose
    @SerializedName("extend")
    ArticleExtendModel extend;

    public String getId() {
        return id;
    }

    /**
     * Integer.parseInt throws NumberFormatException when id is null or not a whole number, for
     * example "12a".
     */
    public int getIdInt() {
        return Integer.parseInt(id);
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getPublishedTime() {
        return publishedTime;
    }

    /** The read count, in 万 from ten thousand on: 12345 gives "1.2万". */
    public String getHitsStr() {
        // Below 10000 the raw count is shown. From 10000 on, it is divided by ten thousand and
        // kept to one decimal, so 9999 gives "9999", 10000 gives "1.0万" and 25000 gives "2.5万".
        return hits < 10000 ? String.valueOf(hits) : String.format("%.1f万", hits / 10000.0);
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public boolean isShareFree() {
        return shareFree;
    }

    public ArticleAuthorModel getAuthor() {
        return author;
    }

    public ArticleMoreModel getMore() {
        return more;
    }

    public ArticleExtendModel getExtend() {
        return extend;
    }

    /**
     * Author shown on a post: display name and avatar image.
     */
    public static class ArticleAuthorModel implements java.io.Serializable {
        @Expose
        @SerializedName("name")
        String name;

        @Expose
        @SerializedName("avatar")
        String avatar;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    /**
     * Extra data under more; photos holds the image list of a photo post.
     */
    public static class ArticleMoreModel implements java.io.Serializable {
        @Expose
        @SerializedName("photos")
        List<ArticlePhotoModel> photos;

        public List<ArticlePhotoModel> getPhotos() {
            return photos;
        }

        public static class ArticlePhotoModel implements java.io.Serializable {
            @Expose
            @SerializedName("url")
            String url;

            public String getUrl() {
                return url;
            }
        }
    }

    /**
     * file is the video, courseware or resource file; the server leaves it blank while the user
     * has not unlocked or bought the post.
     */
    public static class ArticleExtendModel implements java.io.Serializable {
        @Expose
        @SerializedName("file")
        String file;

        /**
         * File size as the server's text, shown as given.
         */
        @Expose
        @SerializedName("filesize")
        String filesize;

        @Expose
        @SerializedName("video_image")
        String videoImage;

        /**
         * Coin prices under the server's names: the normal price, the VIP price and the final one.
         */
        @Expose
        @SerializedName("consume_coin")
        int consumeCoin;

        @Expose
        @SerializedName("vip_consume_coin")
        int vipConsumeCoin;

        @Expose
        @SerializedName("final_consume_coin")
        int finalConsumeCoin;

        @Expose
        @SerializedName("consume_resource")
        int consumeResource;

        @Expose
        @SerializedName("vip_consume_resource")
        int vipConsumeResource;

        public String getFile() {
            return file;
        }

        public String getFilesize() {
            return filesize;
        }

        public String getVideoImage() {
            return videoImage;
        }

        public int getConsumeCoin() {
            return consumeCoin;
        }

        public int getVipConsumeCoin() {
            return vipConsumeCoin;
        }

        public int getFinalConsumeCoin() {
            return finalConsumeCoin;
        }

        public int getConsumeResource() {
            return consumeResource;
        }

        public int getVipConsumeResource() {
            return vipConsumeResource;
        }
    }
}
