/*
 * Binds one PostBase into a two-column card in a multi-type list. The cover is sized square or 3:4
 * tall, and a topic label and at most one media badge are shown. The cover image reloads only when
 * its URL changes. Title, avatar and user name are filled in, then the like button is wired. Both
 * like tap targets check login first. The like listener changes the bound item's count and liked
 * flag in place and sends postLike, so the item carries the like state across rebinds.
 */
package com.torbelio.android.hotel.adapter.biu;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;

import com.androidex.util.TextUtil;
import com.androidex.util.ViewUtil;
import com.joy.ui.extension.adapter.BaseItemProvider;
import com.joy.ui.extension.adapter.BaseViewHolder;
import com.joy.ui.extension.view.fresco.FrescoImage;
import com.joy.ui.utils.DimenCons;
import com.joy.utils.DensityUtil;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.torbelio.android.hotel.QyHotelConfig;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.bean.post.PostBase;

import java.util.Objects;

public class HotelTagPostProvider extends BaseItemProvider<PostBase, BaseViewHolder> {

    private Activity mActivity;             // 父 Activity
    private int POST_HEGIT_1;               // 正方形的高度
    private int POST_HEGIT_2;               // 长方形的高度
    /**
     * Each LayoutParams instance is built once and set on the cover view of every card this
     * provider binds.
     */
    private RelativeLayout.LayoutParams paramSquare;    // 正方形的 LayoutParams
    private RelativeLayout.LayoutParams paramRectangle; // 长方形的 LayoutParams
    private int viewType;    // 当前的 View Type
    private int padding_left_likeTv;
    private int padding_top_likeTv;

    /**
     * Sizes come from the screen width at construction time. For example, on a 1080px screen where
     * 5dp is 15px, the square side is (1080 - 45) / 2 = 517 and the tall side is 689.
     */
    public HotelTagPostProvider(Activity mActivity, int viewType) {
        this.mActivity = mActivity;
        int giRecyclerviewItemMargin = DensityUtil.dip2px(5);
        // Three gaps are subtracted: left edge, between the two columns, and right edge.
        POST_HEGIT_1 = (DimenCons.SCREEN_WIDTH - giRecyclerviewItemMargin * 3) / 2;
        // The int cast truncates, so 517 * 1.3333 = 689.3 becomes 689.
        POST_HEGIT_2 = (int) (POST_HEGIT_1 * 1.3333); // 3 : 4
        paramSquare = new RelativeLayout.LayoutParams(POST_HEGIT_1, POST_HEGIT_1);
        paramRectangle = new RelativeLayout.LayoutParams(POST_HEGIT_1, POST_HEGIT_2);  // 3 : 4
        this.viewType = viewType;
        padding_left_likeTv = DensityUtil.dip2px(2);
        padding_top_likeTv = DensityUtil.dip2px(5);
    }

    @Override
    public int viewType() {
        // Returns the type given to the constructor, so the same provider class can serve
        // different types in one adapter.
        return viewType;
    }

    @Override
    public int layout() {
        return R.layout.qh_item_post_base;
    }

    @Override
    public void convert(BaseViewHolder holder, final PostBase item, int position) {

        // A null item hides the whole card.
        if (item == null) {
            ViewUtil.goneView(holder.itemView);
            return;
        }

        // Holders are recycled, so a card hidden for a null item must be shown again here.
        ViewUtil.showView(holder.itemView);
        holder.addOnClickListener(R.id.fivPic);

        // ========== 以下--- 图片 ==========
        if (item.isSquare()) {
            holder.getView(R.id.fivPic).setLayoutParams(paramSquare);
        } else {
            holder.getView(R.id.fivPic).setLayoutParams(paramRectangle);
        }

        // ========== BIU 话题 ==========
        if (item.isGroup()) {
            holder.setText(R.id.tv_item_group, item.getGroup_name());
            // Here true goes with the case where the topic text was just set, and false with the
            // case where it is not used.
            holder.setGone(R.id.tv_item_group,true);
        } else {
            holder.setGone(R.id.tv_item_group,false);
        }

        // ========== 以下--- 图片点击类型标签 ==========
        // isFullView --- isVideo --- hasVoice
        if (item.isFullView()) {
            // 全景类型
            holder.getView(R.id.ivType2).setBackgroundResource(R.drawable.ic_tag_pic_3d);
            holder.setGone(R.id.ivType2,true);
            holder.setGone(R.id.ivType,false);
        } else {
            // Full view takes the second badge and hides the first. Otherwise video wins over
            // voice, and a plain picture shows no badge.
            holder.setGone(R.id.ivType2,false);
            if (item.isVideo()) {
                // 视频类型
                holder.getView(R.id.ivType).setBackgroundResource(R.drawable.ic_tag_video);
                holder.setGone(R.id.ivType,true);
            } else if (item.hasVoice()) {
                // 音频类型
                holder.getView(R.id.ivType).setBackgroundResource(R.drawable.ic_tag_sound);
                holder.setGone(R.id.ivType,true);
            } else {
                // 图片类型
                holder.setGone(R.id.ivType,false);
            }
        }

        // The view's tag holds the cover URL it last loaded, so a recycled card already showing
        // this cover skips the image request.
        if (!TextUtils.equals(item.getCover(), (String) holder.getView(R.id.fivPic).getTag())) {
            // Video covers pass the sub cover along with the cover and both card heights. Other
            // posts pass only the cover and the column width.
            if (item.isVideo()) {
                ((FrescoImage)holder.getView(R.id.fivPic)).setImageUri(item.getSub_cover(), item.getCover(), POST_HEGIT_1, POST_HEGIT_2);
            } else {
                ((FrescoImage)holder.getView(R.id.fivPic)).setImageURI(item.getCover(), POST_HEGIT_1);
            }
            // The tag is stored only after the load call, so the next bind can compare against it.
            holder.getView(R.id.fivPic).setTag(item.getCover());
        }

        // ========== 以下 -- 标题 ==========
        holder.setText(R.id.tvTitle, item.getTitle());

        // ========== 以下 -- 头像 ==========
        ((FrescoImage)holder.getView(R.id.ficAvatar)).setImageURI(item.getAvator());

        // ========== 以下 -- 名称 ==========
        holder.setText(R.id.tvName, item.getUsername());

        // ########## 以下 -- Like 控件 ==========
        LinearLayout llLike = holder.getView(R.id.llLike);
        final LikeButton likeButton = holder.getView(R.id.qLike);
        likeButton.getNumTextView().setPadding(padding_left_likeTv, padding_top_likeTv, 0, 0);
        // requireNonNull throws a NullPointerException with this message if the font cannot be
        // loaded.
        likeButton.getNumTextView().setTypeface(Objects.requireNonNull(ResourcesCompat.getFont(mActivity, R.font.dinpro_bold), "custom dinpro_bold null"));
        // 点击赞按钮的时候需要判断是否登陆
        llLike.setOnClickListener(v -> {
            // When logged in, the tap is passed on to the button's own click handling. When logged
            // out, the login screen opens instead and the like state does not change.
            if (QyHotelConfig.getLoginService().isLogin()) {
                likeButton.onClick(likeButton);
            } else {
                QyHotelConfig.getLoginService().startLoginActivity(mActivity);
            }
        });
        // The button's own listener is replaced with the same login gate, so tapping either the
        // row or the button goes through the check.
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (QyHotelConfig.getLoginService().isLogin()) {
                    likeButton.onClick(likeButton);
                } else {
                    QyHotelConfig.getLoginService().startLoginActivity(mActivity);
                }
            }
        });

        // && binds tighter than ||, so this reads as (numeric and at most zero) or empty. In both
        // cases the count becomes "0" and the post counts as not liked.
        if (TextUtil.isNumeric(item.getLikes()) && item.getLikesInt() <= 0 || TextUtil.isEmpty(item.getLikes())) {
            item.setLikes("0");
            item.setHas_liked(0);
        }

        likeButton.setEnabled(true);
        // The listener is set on every bind, so its callbacks capture and change the item bound
        // now, not one from an earlier bind.
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton, boolean isClick) {
                likeButton.setSelected(true);
                likeButton.setLiked(true);
                likeButton.showGoodView();
                item.setHas_liked(1);

                //------修改点赞数目
                if (TextUtil.isNumeric(item.getLikes())) {
                    // For example, "41" becomes 42 and shows "42", while "999" becomes 1000 and
                    // shows "1k". Any other result shows as a plain number.
                    int likes = item.getLikesInt() + 1;
                    item.setLikes(String.valueOf(likes));
                    if (likes == 1000) {
                        likeButton.setNumText("1k");
                    } else {
                        likeButton.setNumText(String.valueOf(likes));
                    }
                } else {
                    // A non-numeric count is shown as it stands and is not changed.
                    likeButton.setNumText(item.getLikes());
                }
                // The visibility is checked again after the change, so going from 0 to 1 makes the
                // count appear.
                setNumTextVisibility(item, likeButton);
                // -----发送点赞请求,通知服务器数据改变
                QyHotelConfig.getPostService().postLike(mActivity, item.getId(), "1");
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                likeButton.setSelected(false);
                likeButton.setLiked(false);
                item.setHas_liked(0);

                //------修改点赞数目
                if (TextUtil.isNumeric(item.getLikes())) {
                    // For example, "1" becomes 0, and setNumTextVisibility then hides the number.
                    int likes = item.getLikesInt() - 1;
                    item.setLikes(String.valueOf(likes));
                    likeButton.setNumText(String.valueOf(likes));
                } else {
                    likeButton.setNumText(item.getLikes());
                }
                setNumTextVisibility(item, likeButton);
                // -----发送点赞请求,通知服务器数据改变
                QyHotelConfig.getPostService().postLike(mActivity, item.getId(), "0");
            }
        });

        // The button's state is restored from the item, so a recycled button does not keep the
        // previous post's like state.
        if (item.isLiked()) {
            likeButton.setSelected(true);
            likeButton.setLiked(true);
        } else {
            likeButton.setSelected(false);
            likeButton.setLiked(false);
        }
        likeButton.setNumText(item.getLikes());
        setNumTextVisibility(item, likeButton);
    }

    /**
     * The count text is hidden only when it is numeric and at most zero. Any count that is not
     * numeric stays visible.
     */
    public void setNumTextVisibility(PostBase item, LikeButton likeButton) {
        if (TextUtil.isNumeric(item.getLikes()) && item.getLikesInt() <= 0) {
            ViewUtil.goneView(likeButton.getNumTextView());
        } else {
            ViewUtil.showView(likeButton.getNumTextView());
        }
    }
}
