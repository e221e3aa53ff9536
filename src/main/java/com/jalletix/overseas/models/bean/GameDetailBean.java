/*
 * Jackson model of the forum's post list answer: data.post_list holds the posts, and each post has
 * a title and a relation_game with the game's id, name, icon, size, download link and tags. Field
 * names follow the JSON keys so that Jackson can match them.
 */
package com.jalletix.overseas.models.bean;

import java.util.List;

import lombok.Getter;

@Getter
public class GameDetailBean {
	private DataBean data;

	@Getter
	public static class DataBean {
		private List<PostListBean> post_list;

		@Getter
		public static class PostListBean {
			private String title;
			private RelationGameBean relation_game;
		}
	}

	@Getter
	public static class RelationGameBean {
		private String game_id, game_name, game_ico_remote, game_size, game_down_url_mote;
		private List<GameTagInfoBean> game_tag_info;
	}

	@Getter
	public static class GameTagInfoBean {
		private String id;
	}
}
