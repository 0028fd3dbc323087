/*
 * Lists posts as PostCard views for a teacher's post list, with a mode flag fixed at construction.
 * Before binding, getView rewrites each post's pinned state and owner flag from teacher_pub_top
 * and the mode, so card content depends on those fields, not on the attribute that arrived. pinTop
 * moves one post to the top and unpins the rest, removePost and addPost edit the inherited data
 * list, and each change refreshes the list. The action and more-operation callbacks attached here
 * have empty bodies.
 */
package com.lorrorex.courser.adapter.coffeehouse;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.model.contact.PostShareInfo;
import com.lorrorex.courser.view.coffeehouse.PostActionView;
import com.lorrorex.courser.view.coffeehouse.PostCard;
import com.lorrorex.courser.view.coffeehouse.PostHeaderView;
import com.lorrorex.courser.view.coffeehouse.PostVoiceView;

import java.util.ArrayList;
import java.util.List;

public class TeacherPostListAdapter extends BaseListAdapter<List<Post>> {
    /**
     * getView copies this flag into each bound post's teacherOwner field.
     */
    boolean teacherMode = false;
    public TeacherPostListAdapter(Context context, boolean teacherMode) {
        super(context);
        this.teacherMode = teacherMode;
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
        if (post != null) {
            // attribute is recomputed on every bind: 4 when teacher_pub_top is 1, else 0. For
            // example, a post arriving with attribute 5 and teacher_pub_top 0 is bound with
            // attribute 0.
            post.attribute = 0;
            if (post.teacher_pub_top == 1) {
                post.attribute = 4;
            }
            if (teacherMode) {
                post.teacherOwner = true;
            }else {
                post.teacherOwner = false;
            }
        }
        PostCard view = null;
        // Only PostCard is used here, so any recycled PostCard fits regardless of the post's
        // pinned state.
        if (convertView != null && convertView instanceof PostCard) {
            view = (PostCard) convertView;
        } else {
            view = (PostCard) View.inflate(context, R.layout.view_coffeehouse_postcard, null);

        }
        if (post != null) {
            view.bindPost(post, false);
            view.setOnMoreOperationListener(moreOperationListener);
            view.setOnVoicePlayListener(voicePlayListener);
            view.setOnActionOperatorListener(new PostActionView.OnActionOperatorListener() {
                    @Override
                    public void onAction(int actionType, Post post, com.lorrorex.courser.model.contact.PostCommentInfo comment, com.lorrorex.courser.model.contact.PostReplyInfo reply) {
                    }


                
                public void onPostShareOperator(Post post, PostShareInfo shareInfo) {

                }

                
                public void onPostDownLoad(Post post, int status) {

                }
            });
            // Every row hides the header count and praise, so a recycled card never shows them.
            view.updateHeaderCount(View.GONE);
            view.updateHeaderPraise(View.GONE);
        }

        return view;

    }

    /**
     * All callbacks are empty, so card menu actions do nothing in this adapter.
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

    @Override
    public int getViewTypeCount() {
        return 10;
    }

    /**
     * Uses the same buckets as the general post list. Once getView has bound a post, its attribute
     * is 0 or 4, so type 0 arises only for a post not bound yet.
     */
    @Override
    public int getItemViewType(int position) {
        Post post = getPost(position);
        if (post == null) {
            return IGNORE_ITEM_VIEW_TYPE;
        }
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
            boolean remove = data.remove(post);
            // Falls back to matching post_id when equals finds nothing. The return right after
            // removal keeps the for-each from advancing past the change.
            if (!remove) {
                for (Post p : data) {
                    if (p.post_id == post.post_id) {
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

    public boolean pinTop(Post post) {

        if (post == null)
            return false;
        // All posts are unpinned before the search runs. So when no post_id matches, every post
        // stays unpinned and false is returned with no refresh.
        if (data != null && data.size() > 0) { //将所有帖子的置顶状态设为非置顶状态
            for (Post p : data){
                p.attribute = 0;
                p.teacher_pub_top = 0;
            }
            for (int i = 0; i < data.size(); i++) {
                // The matching entry is removed, and the passed object, not the list's own
                // instance, goes in at index 0 with attribute 4 and teacher_pub_top 1. Returning
                // at once avoids indexing the shifted list.
                if (data.get(i).post_id == post.post_id) {
                    data.remove(i);
                    post.attribute = 4;
                    post.teacher_pub_top = 1;
                    data.add(0,post);
                    notifyDataSetChanged();
                    return true;
                }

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
        // Counts leading entries until the first whose isNormalPost() is true, null ones included,
        // and inserts there; for example, [pinned, normal, normal] gives 1. For a null post
        // nothing is added and 0 is returned.
        int position = 0;
        if (post != null) {
            if (data == null) {
                data = new ArrayList<Post>();
            }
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
