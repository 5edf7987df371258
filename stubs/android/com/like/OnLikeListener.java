// Stand-in for LikeButton (not served): told when the user toggles a LikeButton.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);
    void unLiked(LikeButton likeButton);
}
