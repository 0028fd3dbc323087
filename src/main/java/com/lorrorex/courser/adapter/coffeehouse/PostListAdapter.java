/*
 * Lists posts as cards: posts with attribute 4 or 5 (pinned, per the inline note) get a
 * TopPostCard and all others a PostCard. getView reuses a recycled card only when its class fits
 * the post, and getItemViewType sorts posts into buckets by pinned state, poll options and image
 * count. removePost and addPost edit the inherited data list and refresh the list; addPost keeps
 * new posts after the leading pinned ones. The action and more-operation callbacks attached here
 * have empty bodies, while a voice play-state change refreshes the list.
 */
package com.lorrorex.courser.adapter.coffeehouse;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.model.contact.PostShareInfo;
import com.lorrorex.courser.view.coffeehouse.PostActionView;
import com.lorrorex.courser.view.coffeehouse.PostCard;
import com.lorrorex.courser.view.coffeehouse.PostHeaderView;
import com.lorrorex.courser.view.coffeehouse.PostVoiceView;
import com.lorrorex.courser.view.coffeehouse.TopPostCard;

import java.util.ArrayList;
import java.util.List;

public class PostListAdapter extends BaseListAdapter<List<Post>> {
    public PostListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    public Post getPost(int position) {
        if (data != null && data.size() > position) {
            return data.get(position);
        }
        return null;
    }

    @Override
    public Object getItem(int position) {
        return getPost(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Post post = getPost(position);
        LinearLayout view = null;
        // A recycled card is kept only when its class matches the post's kind. A PostCard is never
        // reused for an attribute 4 or 5 post, nor a TopPostCard for any other post. This matters
        // because getItemViewType puts attribute 4 posts in the same buckets as normal ones.
        if (convertView != null && convertView instanceof PostCard && (post != null && post.attribute != 5) && (post != null && post.attribute != 4)) {
            view = (PostCard) convertView;
        } else if (convertView != null && convertView instanceof TopPostCard && (post != null && (post.attribute == 5 || post.attribute == 4))) {
            view = (TopPostCard) convertView;
        } else {
            if (post.attribute == 5 || post.attribute == 4) {//置顶
                view = (TopPostCard) View.inflate(context, R.layout.view_coffeehouse_top_postcard, null);
            } else {
                view = (PostCard) View.inflate(context, R.layout.view_coffeehouse_postcard, null);
            }
        }
        if (post != null) {
            if (view instanceof  TopPostCard) {
                ((TopPostCard) view).bindPost(post, false);

                // Attribute 4 hides the top marker and attribute 5 shows it. Both paths set it, so
                // a recycled TopPostCard never keeps the previous post's setting.
                if (post.attribute == 4) {
                    ((TopPostCard) view).setTopViewVisibility(View.GONE);
                } else {
                    ((TopPostCard) view).setTopViewVisibility(View.VISIBLE);
                }

                ((TopPostCard) view).setOnMoreOperationListener(moreOperationListener);
                ((TopPostCard) view).setOnVoicePlayListener(voicePlayListener);
                ((TopPostCard) view).setOnActionOperatorListener(new PostActionView.OnActionOperatorListener() {
                    @Override
                    public void onAction(int actionType, Post post, com.lorrorex.courser.model.contact.PostCommentInfo comment, com.lorrorex.courser.model.contact.PostReplyInfo reply) {
                    }

                    
                    public void onPostShareOperator(Post post, PostShareInfo shareInfo) {

                    }

                    
                    public void onPostDownLoad(Post post, int status) {

                    }
                });
            } else {
                ((PostCard) view).bindPost(post, false);
                ((PostCard) view).setOnMoreOperationListener(moreOperationListener);
                ((PostCard) view).setOnVoicePlayListener(voicePlayListener);
                ((PostCard) view).setOnActionOperatorListener(new PostActionView.OnActionOperatorListener() {
                    @Override
                    public void onAction(int actionType, Post post, com.lorrorex.courser.model.contact.PostCommentInfo comment, com.lorrorex.courser.model.contact.PostReplyInfo reply) {
                    }

                    
                    public void onPostShareOperator(Post post, PostShareInfo shareInfo) {
                    }

                    
                    public void onPostDownLoad(Post post, int status) {
                    }
                });
            }
        }

        return view;
    }

    /**
     * Every callback of this listener is empty, so card menu actions in this list do nothing in
     * the adapter.
     */
    private PostHeaderView.MoreOperationListener moreOperationListener = new PostHeaderView.MoreOperationListener() {
        @Override
        public void onPostTopped(Post post) {
        }

        @Override
        public void onPostDeleted(Post post) {
        }

        
        public void onDeletePost(Post post) {

        }

        
        public void onCancelTop(Post post) {

        }

        
        public void onSetTop(Post post) {

        }
    };

    private PostVoiceView.VoicePlayListener voicePlayListener = new PostVoiceView.VoicePlayListener() {
        @Override
        public void onPlayStateChanged(boolean isStart) {
            notifyDataSetChanged();
        }

        
        public void onVoicePlay(String id) {
        }
    };

    /**
     * Ten types are declared, while getItemViewType returns only 0 to 7 or IGNORE_ITEM_VIEW_TYPE.
     */
    @Override
    public int getViewTypeCount() {
        return 10;
    }

    @Override
    public int getItemViewType(int position) {
        // Rows without a post are kept out of recycling through IGNORE_ITEM_VIEW_TYPE.
        Post post = getPost(position);
        if (post == null) {
            return IGNORE_ITEM_VIEW_TYPE;
        }
        // Checks run in order, so attribute 5 wins over options and options win over images. Image
        // buckets: 1 image gives 2, 2 to 3 give 3, 4 gives 4, 5 to 6 give 5, and 7 or more give 6;
        // no options and no images give 7. For example, a post with no options and 5 images gets
        // 5.
        if (post.getAttribute() == 5) {
            return 0;
        } else if (post.getOptions() != null && post.getOptions().size() > 0) {
            return 1;
        } else if (post.getImageContent() != null && post.getImageContent().size() > 0) {
            if (post.getImageContent().size() == 1) {
                return 2;
            } else if (post.getImageContent().size() <= 3) {
                return 3;
            } else if (post.getImageContent().size() == 4) {
                return 4;
            } else if (post.getImageContent().size() <= 6) {
                return 5;
            } else {
                return 6;
            }
        } else {
            return 7;
        }
    }

    /**
     * 删除帖子
     */
    public boolean removePost(Post post) {
        if (post == null)
            return false;
        if (data != null && data.size() > 0) {
            // The first removal uses equals. Failing that, the loop removes the first post with
            // the same post_id, which covers a different instance of the same post.
            boolean remove = data.remove(post);
            if (!remove) {
                for (Post p : data) {
                    if (p.post_id == post.post_id) {
                        // Removing inside the for-each is followed at once by return, so the
                        // iterator is never advanced after the change.
                        data.remove(p);
                        notifyDataSetChanged();
                        return true;
                    }
                }
            } else {
                notifyDataSetChanged();
                return true;
            }

        }
        return false;
    }

    /**
     * 添加新的帖子，排在置顶帖的后面，非置顶帖的前面。
     *
     * @return 添加帖子的位置
     */
    public int addPost(Post post) {
        // position counts the leading entries before the first one whose isNormalPost() is true,
        // null entries included. For example, [pinned, pinned, normal] gives 2, and a list with no
        // normal post gives its size, so the post is appended.
        int position = 0;
        if (post != null) {
            if (data == null) {
                data = new ArrayList<Post>();
            }
            // On an empty list the post goes first and 0 is returned; a null post adds nothing and
            // also returns 0.
            if (data.size() == 0) {
                data.add(post);
                notifyDataSetChanged();
            } else {
                for (Post p : data) {
                    if (p != null && p.isNormalPost()) {
                        break;
                    }
                    position++;
                }
                data.add(position, post);
                notifyDataSetChanged();

            }

        }
        return position;
    }

}
