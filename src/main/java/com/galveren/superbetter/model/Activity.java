/*
 * Gson-mapped feed entry built from an actor, a verb and an "object" (Details) with likes and
 * comments. It is also Parcelable, so it can travel between Android components. Display helpers
 * derive counts from the nested Details. getTitle and getShareable rewrite the title text
 * depending on whether the current user is the actor. Every nested Parcelable reads fields in
 * exactly the order it writes them, and a change to one side needs the same change to the other.
 */
package com.galveren.superbetter.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.galveren.superbetter.SB;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Activity implements Parcelable {

    public String id;
    public Date published;
    public Integer index;
    public String title;
    public String url;
    public Actor actor;
    public String verb;
    /**
     * The JSON key is "object"; it holds the content, kind, likes and comments.
     */
    @SerializedName("object")
    public Details details;

    @Override
    public String toString() {
        return title;
    }

    /**
     * Any missing level (details, likes or userIds) counts as not liked, rather than failing. The
     * user must be non-null.
     */
    public boolean isLiked(User user) {
        return details != null && details.likes != null && details.likes.userIds != null
                && details.likes.userIds.contains(user.id);
    }

    /**
     * Matches by numeric user id, or else by display name equal to user.toString(). When the ids
     * differ, displayName must be non-null.
     */
    public boolean isActor(User user) {
        return actor != null && (actor.userId == user.id || actor.displayName.equals(user.toString()));
    }

    /**
     * Counts the comments held locally, not a server total. It is 0 when details or its list is
     * missing.
     */
    public int getTotalComments() {
        return details != null && details.comments != null ? details.comments.size() : 0;
    }

    public long getTotalLikes() {
        return details != null && details.likes != null ? details.likes.totalItems : 0;
    }

    /**
     * An entry with no kind counts as a plain post. details must be non-null here.
     */
    public boolean isPost() {
        return details.kind == null;
    }

    public String getShareable(User user) {
        String message = getTitle(user);
        if (isActor(SB.user())) {
            message = message.replace("You", "I").replace("their", "my").replace("your", "my");
        }
        return message;
    }

    public String getTitle(User user) {
        String title = this.title;
        // A missing title is built from the actor's name and the post content, giving D posted
        // "Hi" for display name D and content Hi. This path needs a non-null actor.
        if (TextUtils.isEmpty(title) && details != null) {
            title = String.format("%s posted \"%s\"", actor.displayName, details.content);
        }
        if (isActor(user)) {
            // Every occurrence of the current user's name turns into "You", and "their" into
            // "your". The title must be non-null by this point.
            title = title.replace(SB.user().toString(), "You").replace("their", "your");
        }
        return title;
    }

    public String getThumbnail() {
        // Falls back to the app-wide default icon only when there is no actor at all. An actor
        // with a null image still yields null.
        return actor != null ? actor.image : SB.DEFAULT_ICON;
    }

    public String getDescription() {
        // With 12 likes and 3 comments this gives "12 Likes / 3 Comments".
        return String.format("%d Likes / %d Comments", getTotalLikes(), getTotalComments());
    }

    public String getId() {
        return id;
    }

    /**
     * Wrapper for a reply that holds a single activity under the "activity" key.
     */
    public static class Response {
        public Activity activity;

    }

    /**
     * Author of an activity or comment, mapped from the server's snake_case keys.
     */
    public static class Actor implements Parcelable {

        @SerializedName("_id")
        public String id;
        @SerializedName("display_name")
        public String displayName;
        public String image;
        public String url;
        @SerializedName("user_id")
        public long userId;

        @Override
        public String toString() {
            return displayName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(displayName);
            dest.writeString(image);
            dest.writeString(url);
            dest.writeLong(userId);
        }

        public static Parcelable.Creator<Actor> CREATOR
                = new Parcelable.Creator<Actor>() {
            public Actor createFromParcel(Parcel in) {
                return new Actor().readFromParcel(in);
            }

            public Actor[] newArray(int size) {
                return new Actor[size];
            }
        };

        /**
         * Reads in the same order that writeToParcel writes: id, displayName, image, url, userId.
         */
        private Actor readFromParcel(Parcel in) {
            this.id = in.readString();
            this.displayName = in.readString();
            this.image = in.readString();
            this.url = in.readString();
            this.userId = in.readLong();
            return this;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // The date goes through Java serialization. writeValue keeps a null index distinct from 0.
        dest.writeSerializable(published);
        dest.writeValue(index);
        dest.writeString(title);
        dest.writeString(url);
        // writeParcelable records the class name, so a null actor or details survives. It also
        // means the read side needs a class loader.
        dest.writeParcelable(actor, flags);
        dest.writeString(verb);
        dest.writeParcelable(details, flags);
    }

    /**
     * Mirrors writeToParcel field for field. A field added to one side has to be added to the
     * other at the same position.
     */
    private Activity readFromParcel(Parcel in) {
        this.id = in.readString();
        this.published = (Date) in.readSerializable();
        this.index = (Integer) in.readValue(Integer.class.getClassLoader());
        this.title = in.readString();
        this.url = in.readString();
        this.actor = in.readParcelable(Actor.class.getClassLoader());
        this.verb = in.readString();
        this.details = in.readParcelable(Details.class.getClassLoader());
        return this;
    }

    public static Parcelable.Creator<Activity> CREATOR
            = new Parcelable.Creator<Activity>() {
        public Activity createFromParcel(Parcel in) {
            return new Activity().readFromParcel(in);
        }

        public Activity[] newArray(int size) {
            return new Activity[size];
        }
    };

    /**
     * The object part of an activity: the post text, its kind, its likes and its comments.
     */
    public static class Details implements Parcelable {

        public String content;
        public String kind;
        public Likes likes;
        @SerializedName("_id")
        public String _id;
        /**
         * Held as a JsonPrimitive, so the id may arrive from JSON as either a string or a number.
         */
        public JsonPrimitive id;
        @SerializedName("content_html")
        public String contentHtml;
        /**
         * Initialised so readFromParcel can append into it and so getTotalComments has a list to
         * count.
         */
        public List<Comment> comments = new ArrayList<Comment>();


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(content);
            dest.writeString(kind);
            dest.writeParcelable(likes, flags);
            // id must be non-null. It is written as its JSON text and parsed back, so a string id
            // stays a string and a number stays a number.
            dest.writeString(id.toString());
            dest.writeString(_id);
            dest.writeString(contentHtml);
            dest.writeList(comments);
        }

        public static Parcelable.Creator<Details> CREATOR
                = new Parcelable.Creator<Details>() {
            public Details createFromParcel(Parcel in) {
                return new Details().readFromParcel(in);
            }

            public Details[] newArray(int size) {
                return new Details[size];
            }
        };

        private Details readFromParcel(Parcel in) {
            this.content = in.readString();
            this.kind = in.readString();
            this.likes = in.readParcelable(Likes.class.getClassLoader());
            // Parsing the stored JSON text restores the same primitive kind, so "42" with quotes
            // comes back as a string and 42 comes back as a number.
            this.id = new JsonParser().parse(in.readString()).getAsJsonPrimitive();
            this._id = in.readString();
            this.contentHtml = in.readString();
            // readList appends, into the empty list made by the field initialiser.
            in.readList(comments, Comment.class.getClassLoader());
            return this;
        }

        /**
         * Like summary. Only id, totalItems and userIds are carried through a parcel; selfLink is
         * not.
         */
        public static class Likes implements Parcelable {

            @SerializedName("total_items")
            public Long totalItems;
            @SerializedName("_id")
            public String id;
            @SerializedName("self_link")
            public Object selfLink;
            @SerializedName("user_ids")
            public List<Long> userIds = new ArrayList<Long>();

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                // totalItems is a boxed Long unboxed here, so it must be non-null before
                // parceling.
                dest.writeLong(totalItems);
                dest.writeList(userIds);
            }

            public static Parcelable.Creator<Likes> CREATOR
                    = new Parcelable.Creator<Likes>() {
                public Likes createFromParcel(Parcel in) {
                    return new Likes().readFromParcel(in);
                }

                public Likes[] newArray(int size) {
                    return new Likes[size];
                }
            };

            private Likes readFromParcel(Parcel in) {
                this.id = in.readString();
                this.totalItems = in.readLong();
                // Long is a platform class, so no class loader is needed to read the list back.
                in.readList(userIds, null);
                return this;
            }
        }

        /**
         * A comment on an activity. Its own likes sit in its nested Details. Only published,
         * objectDisplayName, actor, url and verb are carried through a parcel.
         */
        public static class Comment implements Parcelable {

            public Date published;
            public Actor actor;
            @SerializedName("object")
            public Details details;
            public String url;
            public String verb;
            @SerializedName("object_display_name")
            public Object objectDisplayName;


            /**
             * Shows the comment text and needs a non-null details.
             */
            public String toString() {
                return details.content;
            }

            public long getTotalLikes() {
                return details != null && details.likes != null ? details.likes.totalItems : 0;
            }

            public boolean isLiked(User user) {
                return details != null && details.likes != null && details.likes.userIds != null
                        && details.likes.userIds.contains(user.id);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeSerializable(published);
                // A null becomes "" and any other value is flattened to its toString. So after a
                // round trip the field is always a String.
                dest.writeString(objectDisplayName == null ? "" : objectDisplayName.toString());
                dest.writeParcelable(actor, flags);
                dest.writeString(url);
                dest.writeString(verb);
            }

            public static Parcelable.Creator<Comment> CREATOR
                    = new Parcelable.Creator<Comment>() {
                public Comment createFromParcel(Parcel in) {
                    return new Comment().readFromParcel(in);
                }

                public Comment[] newArray(int size) {
                    return new Comment[size];
                }
            };

            private Comment readFromParcel(Parcel in) {
                this.published = (Date) in.readSerializable();
                this.objectDisplayName = in.readString();
                this.actor = in.readParcelable(Actor.class.getClassLoader());
                this.url = in.readString();
                this.verb = in.readString();
                return this;
            }
        }
    }

    /**
     * Reply to creating an activity. Its id arrives under "_id", so getId returns that instead of
     * the inherited id.
     */
    public static class CreateResponse extends Activity {

        @SerializedName("display_resilience_score")
        public Object displayResilienceScore;
        @SerializedName("_id")
        public String _id;
        public Date updated;
        @SerializedName("referenced_user_ids")
        public List<Long> referencedUserIds = new ArrayList<Long>();
        @SerializedName("object_display_name")
        public Object objectDisplayName;
        public boolean hidden;
        public Actor target;

        @Override
        public String getId() {
            return _id;
        }

    }
}
