/*
 * Turns layout ids into binding objects for the androidx data-binding framework that this class
 * extends. A static SparseIntArray maps each of 58 R.layout ids to a local number from 1 to 58.
 * The single-view getDataBinder switches on that number, checks the root view's tag against the
 * expected "layout/<name>_0" string, and constructs the matching BindingImpl. getLayoutId works
 * the other way, from such a tag back to the R.layout id, through the HashMap in
 * InnerLayoutIdLookup. convertBrIdToString reads variable names from InnerBrLookup, and
 * collectDependencies returns two further mapper instances.
 */
package com.galvimex.andmaraphon;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvimex.andmaraphon.databinding.FragmentChallengeDescriptionBindingImpl;
import com.galvimex.andmaraphon.databinding.FragmentChallengeDetailsBindingImpl;
import com.galvimex.andmaraphon.databinding.FragmentSportAppsAddedBindingImpl;
import com.galvimex.andmaraphon.databinding.IncludeChallengeDetailsMediaBindingImpl;
import com.galvimex.andmaraphon.databinding.IncludeChallengeInfoBindingImpl;
import com.galvimex.andmaraphon.databinding.IncludeChallengeUserInfoBindingImpl;
import com.galvimex.andmaraphon.databinding.IncludeCountdownNumberBindingImpl;
import com.galvimex.andmaraphon.databinding.IncludeSponsorItemBindingImpl;
import com.galvimex.andmaraphon.databinding.ItemAnnouncementBindingImpl;
import com.galvimex.andmaraphon.databinding.ItemBadgeBindingImpl;
import com.galvimex.andmaraphon.databinding.ItemBadgeHeaderBindingImpl;
import com.galvimex.andmaraphon.databinding.ItemBadgesObtainedBindingImpl;
import com.galvimex.andmaraphon.databinding.ItemChallengeBadgesBindingImpl;
import com.galvimex.andmaraphon.databinding.ItemChallengeBindingImpl;
import com.galvimex.andmaraphon.databinding.ItemChallengeDetailsFriendBindingImpl;
import com.galvimex.andmaraphon.databinding.ItemChallengeHeaderBindingImpl;
import com.galvimex.andmaraphon.databinding.ItemChallengeListBindingImpl;
import com.galvimex.andmaraphon.databinding.ItemContactBindingImpl;
import com.galvimex.andmaraphon.databinding.ItemDrawerMenuBindingImpl;
import com.galvimex.andmaraphon.databinding.ItemFriendBindingImpl;
import com.galvimex.andmaraphon.databinding.ItemGuideBindingImpl;
import com.galvimex.andmaraphon.databinding.ItemMenuBindingImpl;
import com.galvimex.andmaraphon.databinding.ItemPendingFriendBindingImpl;
import com.galvimex.andmaraphon.databinding.ItemSocialPostBindingImpl;
import com.galvimex.andmaraphon.databinding.ItemSportAppAddedBindingImpl;
import com.galvimex.andmaraphon.databinding.ItemSportAppBindingImpl;
import com.galvimex.andmaraphon.databinding.ItemSportAppStravaBindingImpl;
import com.galvimex.andmaraphon.databinding.ItemStageBindingImpl;
import com.galvimex.andmaraphon.databinding.ItemStatsChallengeBindingImpl;
import com.galvimex.andmaraphon.databinding.ItemStatsComparisonNamesBindingImpl;
import com.galvimex.andmaraphon.databinding.ItemStatsComparisonPhotosBindingImpl;
import com.galvimex.andmaraphon.databinding.ItemStatsComparisonProgressBindingImpl;
import com.galvimex.andmaraphon.databinding.ItemStatsComparisonTitleBindingImpl;
import com.galvimex.andmaraphon.databinding.ItemStatsComparisonValuesBindingImpl;
import com.galvimex.andmaraphon.databinding.ItemStatsHexagonBindingImpl;
import com.galvimex.andmaraphon.databinding.ItemTrainingBindingImpl;
import com.galvimex.andmaraphon.databinding.ItemUnconfirmedFriendBindingImpl;
import com.galvimex.andmaraphon.databinding.ListItemBadgeBindingImpl;
import com.galvimex.andmaraphon.databinding.ListItemDialogGroupBindingImpl;
import com.galvimex.andmaraphon.databinding.ListItemLoaderBindingImpl;
import com.galvimex.andmaraphon.databinding.ListItemProfileRankingsGroupBindingImpl;
import com.galvimex.andmaraphon.databinding.ListItemProfileRankingsGroupMemberBindingImpl;
import com.galvimex.andmaraphon.databinding.ListItemProfileRankingsIndividualBindingImpl;
import com.galvimex.andmaraphon.databinding.ListItemProfileRankingsIndividualMeBindingImpl;
import com.galvimex.andmaraphon.databinding.ListItemStatisticsActivityBindingImpl;
import com.galvimex.andmaraphon.databinding.ListItemStatisticsActivityLegendBindingImpl;
import com.galvimex.andmaraphon.databinding.ListItemStatisticsCompareBindingImpl;
import com.galvimex.andmaraphon.databinding.ListItemStatisticsFilterDividerBindingImpl;
import com.galvimex.andmaraphon.databinding.ListItemStatisticsLatestDevicesBindingImpl;
import com.galvimex.andmaraphon.databinding.ListItemStatisticsLatestDevicesWithMoreBindingImpl;
import com.galvimex.andmaraphon.databinding.ListItemStatisticsMoreBindingImpl;
import com.galvimex.andmaraphon.databinding.ListItemStatisticsProfileFriendBindingImpl;
import com.galvimex.andmaraphon.databinding.ListItemStatisticsSportFilterBindingImpl;
import com.galvimex.andmaraphon.databinding.ListItemStatisticsStatsCardBindingImpl;
import com.galvimex.andmaraphon.databinding.ListItemStatisticsTimeFilterBindingImpl;
import com.galvimex.andmaraphon.databinding.ViewChallengeInfoBindingImpl;
import com.galvimex.andmaraphon.databinding.ViewCountdownBindingImpl;
import com.galvimex.andmaraphon.databinding.ViewTrophyRenovationBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each lookup goes through two keys: the R.layout id the caller supplies, and the local constant
 * it maps to. A layout has to appear in three places to work in both directions:
 * INTERNAL_LAYOUT_ID_LOOKUP, the switch in the single-view getDataBinder, and InnerLayoutIdLookup.
 * If it appears in only some of them, either creating its binding returns null or looking up its
 * tag returns 0.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run from 1 to 58 with no gaps or repeats. 0 is left unused because
   * SparseIntArray.get returns 0 for a key it does not hold, and getDataBinder reads that 0 as
   * "not handled here". A new constant must be positive and distinct: a repeated value would be a
   * duplicate case label, which the switch below cannot compile.
   */
  private static final int LAYOUT_FRAGMENTCHALLENGEDESCRIPTION = 1;

  private static final int LAYOUT_FRAGMENTCHALLENGEDETAILS = 2;

  private static final int LAYOUT_FRAGMENTSPORTAPPSADDED = 3;

  private static final int LAYOUT_INCLUDECHALLENGEDETAILSMEDIA = 4;

  private static final int LAYOUT_INCLUDECHALLENGEINFO = 5;

  private static final int LAYOUT_INCLUDECHALLENGEUSERINFO = 6;

  private static final int LAYOUT_INCLUDECOUNTDOWNNUMBER = 7;

  private static final int LAYOUT_INCLUDESPONSORITEM = 8;

  private static final int LAYOUT_ITEMANNOUNCEMENT = 9;

  private static final int LAYOUT_ITEMBADGE = 10;

  private static final int LAYOUT_ITEMBADGEHEADER = 11;

  private static final int LAYOUT_ITEMBADGESOBTAINED = 12;

  private static final int LAYOUT_ITEMCHALLENGE = 13;

  private static final int LAYOUT_ITEMCHALLENGEBADGES = 14;

  private static final int LAYOUT_ITEMCHALLENGEDETAILSFRIEND = 15;

  private static final int LAYOUT_ITEMCHALLENGEHEADER = 16;

  private static final int LAYOUT_ITEMCHALLENGELIST = 17;

  private static final int LAYOUT_ITEMCONTACT = 18;

  private static final int LAYOUT_ITEMDRAWERMENU = 19;

  private static final int LAYOUT_ITEMFRIEND = 20;

  private static final int LAYOUT_ITEMGUIDE = 21;

  private static final int LAYOUT_ITEMMENU = 22;

  private static final int LAYOUT_ITEMPENDINGFRIEND = 23;

  private static final int LAYOUT_ITEMSOCIALPOST = 24;

  private static final int LAYOUT_ITEMSPORTAPP = 25;

  private static final int LAYOUT_ITEMSPORTAPPADDED = 26;

  private static final int LAYOUT_ITEMSPORTAPPSTRAVA = 27;

  private static final int LAYOUT_ITEMSTAGE = 28;

  private static final int LAYOUT_ITEMSTATSCHALLENGE = 29;

  private static final int LAYOUT_ITEMSTATSCOMPARISONNAMES = 30;

  private static final int LAYOUT_ITEMSTATSCOMPARISONPHOTOS = 31;

  private static final int LAYOUT_ITEMSTATSCOMPARISONPROGRESS = 32;

  private static final int LAYOUT_ITEMSTATSCOMPARISONTITLE = 33;

  private static final int LAYOUT_ITEMSTATSCOMPARISONVALUES = 34;

  private static final int LAYOUT_ITEMSTATSHEXAGON = 35;

  private static final int LAYOUT_ITEMTRAINING = 36;

  private static final int LAYOUT_ITEMUNCONFIRMEDFRIEND = 37;

  /**
   * The list_item_* layouts start here. The numbering continues in the alphabetical order of the
   * layout names, so these values mean nothing beyond being unique within this class.
   */
  private static final int LAYOUT_LISTITEMBADGE = 38;

  private static final int LAYOUT_LISTITEMDIALOGGROUP = 39;

  private static final int LAYOUT_LISTITEMLOADER = 40;

  private static final int LAYOUT_LISTITEMPROFILERANKINGSGROUP = 41;

  private static final int LAYOUT_LISTITEMPROFILERANKINGSGROUPMEMBER = 42;

  private static final int LAYOUT_LISTITEMPROFILERANKINGSINDIVIDUAL = 43;

  private static final int LAYOUT_LISTITEMPROFILERANKINGSINDIVIDUALME = 44;

  private static final int LAYOUT_LISTITEMSTATISTICSACTIVITY = 45;

  private static final int LAYOUT_LISTITEMSTATISTICSACTIVITYLEGEND = 46;

  private static final int LAYOUT_LISTITEMSTATISTICSCOMPARE = 47;

  private static final int LAYOUT_LISTITEMSTATISTICSFILTERDIVIDER = 48;

  private static final int LAYOUT_LISTITEMSTATISTICSLATESTDEVICES = 49;

  private static final int LAYOUT_LISTITEMSTATISTICSLATESTDEVICESWITHMORE = 50;

  private static final int LAYOUT_LISTITEMSTATISTICSMORE = 51;

  private static final int LAYOUT_LISTITEMSTATISTICSPROFILEFRIEND = 52;

  private static final int LAYOUT_LISTITEMSTATISTICSSPORTFILTER = 53;

  private static final int LAYOUT_LISTITEMSTATISTICSSTATSCARD = 54;

  private static final int LAYOUT_LISTITEMSTATISTICSTIMEFILTER = 55;

  /**
   * The view_* layouts take the last three numbers, 56, 57 and 58.
   */
  private static final int LAYOUT_VIEWCHALLENGEINFO = 56;

  private static final int LAYOUT_VIEWCOUNTDOWN = 57;

  /**
   * 58 is the highest local number. It equals the number of layouts and the starting capacity
   * given to both INTERNAL_LAYOUT_ID_LOOKUP and InnerLayoutIdLookup.sKeys.
   */
  private static final int LAYOUT_VIEWTROPHYRENOVATION = 58;

  /**
   * Keys are R.layout ids and values are the local constants above. The 58 is only a starting
   * capacity; SparseIntArray grows if more entries are put, so a mismatch costs a resize, not a
   * wrong answer.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(58);

  static {
    // Each put pairs one R.layout id with its constant. This relies on the 58 ids being distinct:
    // if two were equal, the later put would overwrite the earlier one, and the first layout would
    // be routed to the wrong case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_challenge_description, LAYOUT_FRAGMENTCHALLENGEDESCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_challenge_details, LAYOUT_FRAGMENTCHALLENGEDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sport_apps_added, LAYOUT_FRAGMENTSPORTAPPSADDED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_challenge_details_media, LAYOUT_INCLUDECHALLENGEDETAILSMEDIA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_challenge_info, LAYOUT_INCLUDECHALLENGEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_challenge_user_info, LAYOUT_INCLUDECHALLENGEUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_countdown_number, LAYOUT_INCLUDECOUNTDOWNNUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_sponsor_item, LAYOUT_INCLUDESPONSORITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_announcement, LAYOUT_ITEMANNOUNCEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_badge, LAYOUT_ITEMBADGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_badge_header, LAYOUT_ITEMBADGEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_badges_obtained, LAYOUT_ITEMBADGESOBTAINED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_challenge, LAYOUT_ITEMCHALLENGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_challenge_badges, LAYOUT_ITEMCHALLENGEBADGES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_challenge_details_friend, LAYOUT_ITEMCHALLENGEDETAILSFRIEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_challenge_header, LAYOUT_ITEMCHALLENGEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_challenge_list, LAYOUT_ITEMCHALLENGELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_contact, LAYOUT_ITEMCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_drawer_menu, LAYOUT_ITEMDRAWERMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_friend, LAYOUT_ITEMFRIEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_guide, LAYOUT_ITEMGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_menu, LAYOUT_ITEMMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pending_friend, LAYOUT_ITEMPENDINGFRIEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_social_post, LAYOUT_ITEMSOCIALPOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sport_app, LAYOUT_ITEMSPORTAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sport_app_added, LAYOUT_ITEMSPORTAPPADDED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sport_app_strava, LAYOUT_ITEMSPORTAPPSTRAVA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_stage, LAYOUT_ITEMSTAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_stats_challenge, LAYOUT_ITEMSTATSCHALLENGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_stats_comparison_names, LAYOUT_ITEMSTATSCOMPARISONNAMES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_stats_comparison_photos, LAYOUT_ITEMSTATSCOMPARISONPHOTOS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_stats_comparison_progress, LAYOUT_ITEMSTATSCOMPARISONPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_stats_comparison_title, LAYOUT_ITEMSTATSCOMPARISONTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_stats_comparison_values, LAYOUT_ITEMSTATSCOMPARISONVALUES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_stats_hexagon, LAYOUT_ITEMSTATSHEXAGON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_training, LAYOUT_ITEMTRAINING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_unconfirmed_friend, LAYOUT_ITEMUNCONFIRMEDFRIEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_badge, LAYOUT_LISTITEMBADGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_dialog_group, LAYOUT_LISTITEMDIALOGGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_loader, LAYOUT_LISTITEMLOADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_profile_rankings_group, LAYOUT_LISTITEMPROFILERANKINGSGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_profile_rankings_group_member, LAYOUT_LISTITEMPROFILERANKINGSGROUPMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_profile_rankings_individual, LAYOUT_LISTITEMPROFILERANKINGSINDIVIDUAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_profile_rankings_individual_me, LAYOUT_LISTITEMPROFILERANKINGSINDIVIDUALME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_statistics_activity, LAYOUT_LISTITEMSTATISTICSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_statistics_activity_legend, LAYOUT_LISTITEMSTATISTICSACTIVITYLEGEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_statistics_compare, LAYOUT_LISTITEMSTATISTICSCOMPARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_statistics_filter_divider, LAYOUT_LISTITEMSTATISTICSFILTERDIVIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_statistics_latest_devices, LAYOUT_LISTITEMSTATISTICSLATESTDEVICES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_statistics_latest_devices_with_more, LAYOUT_LISTITEMSTATISTICSLATESTDEVICESWITHMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_statistics_more, LAYOUT_LISTITEMSTATISTICSMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_statistics_profile_friend, LAYOUT_LISTITEMSTATISTICSPROFILEFRIEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_statistics_sport_filter, LAYOUT_LISTITEMSTATISTICSSPORTFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_statistics_stats_card, LAYOUT_LISTITEMSTATISTICSSTATSCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_statistics_time_filter, LAYOUT_LISTITEMSTATISTICSTIMEFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_challenge_info, LAYOUT_VIEWCHALLENGEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_countdown, LAYOUT_VIEWCOUNTDOWN);
    // This is the last entry. The table now holds 58 pairs, one for each local constant, so every
    // case in getDataBinder's switch can be reached.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_trophy_renovation, LAYOUT_VIEWTROPHYRENOVATION);
  }

  /**
   * Builds the binding for one inflated root view. Example: layoutId R.layout.item_badge looks up
   * to 10 (LAYOUT_ITEMBADGE); the view's tag must then equal "layout/item_badge_0", and an
   * ItemBadgeBindingImpl is built from component and view. There are three outcomes: a new
   * binding; null when layoutId is not in the table; or an exception when the tag is missing or
   * does not match.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // No default value is passed, so get returns 0 whenever layoutId is not a key in the table.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive values are local constants. On 0, control skips straight to return null
    // without reading the view, so the view is only dereferenced for the 58 known layouts.
    if(localizedLayoutId > 0) {
      // The tag is read from the root view passed in. Each case compares a String literal to it,
      // so a tag of any other type never matches and leads to the IllegalArgumentException rather
      // than a ClassCastException.
      final Object tag = view.getTag();
      // This check runs before the switch so that a missing tag gets its own message. Without it,
      // the literal-first equals in each case would return false on null and report "invalid.
      // Received: null".
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every constant from 1 to 58 has a case, and each case either returns or throws. No case
      // falls through to the next case or down to return null.
      switch(localizedLayoutId) {
        // Every case follows the same pattern. Compare the tag with the layout name wrapped as
        // "layout/<name>_0". On a match, construct the matching BindingImpl from component and
        // view. Otherwise throw, naming the layout and echoing the tag received.
        case  LAYOUT_FRAGMENTCHALLENGEDESCRIPTION: {
          // This string must match, character for character, the key stored for
          // R.layout.fragment_challenge_description in InnerLayoutIdLookup, so that getLayoutId
          // and this check agree on which tag belongs to which layout.
          if ("layout/fragment_challenge_description_0".equals(tag)) {
            return new FragmentChallengeDescriptionBindingImpl(component, view);
          }
          // Thrown for a tag that does not match, for instance a view tagged for a different
          // layout but passed in with this layout's id. The string concatenation calls the tag's
          // toString, so a tag of any type can be shown in the message.
          throw new IllegalArgumentException("The tag for fragment_challenge_description is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHALLENGEDETAILS: {
          if ("layout/fragment_challenge_details_0".equals(tag)) {
            return new FragmentChallengeDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_challenge_details is invalid. Received: " + tag);
        }
        // Constant 3. Its tag uses the plural "apps", so "layout/fragment_sport_apps_added_0" and
        // the item-level "layout/item_sport_app_added_0" (constant 26) cannot stand in for each
        // other.
        case  LAYOUT_FRAGMENTSPORTAPPSADDED: {
          if ("layout/fragment_sport_apps_added_0".equals(tag)) {
            return new FragmentSportAppsAddedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sport_apps_added is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDECHALLENGEDETAILSMEDIA: {
          if ("layout/include_challenge_details_media_0".equals(tag)) {
            return new IncludeChallengeDetailsMediaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_challenge_details_media is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDECHALLENGEINFO: {
          if ("layout/include_challenge_info_0".equals(tag)) {
            return new IncludeChallengeInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_challenge_info is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDECHALLENGEUSERINFO: {
          if ("layout/include_challenge_user_info_0".equals(tag)) {
            return new IncludeChallengeUserInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_challenge_user_info is invalid. Received: " + tag);
        }
        // Constant 7 is separate from view_countdown's 57, even though both names mention a
        // countdown. Each case accepts only its own tag.
        case  LAYOUT_INCLUDECOUNTDOWNNUMBER: {
          if ("layout/include_countdown_number_0".equals(tag)) {
            return new IncludeCountdownNumberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_countdown_number is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDESPONSORITEM: {
          if ("layout/include_sponsor_item_0".equals(tag)) {
            return new IncludeSponsorItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_sponsor_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMANNOUNCEMENT: {
          if ("layout/item_announcement_0".equals(tag)) {
            return new ItemAnnouncementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_announcement is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBADGE: {
          // Only the exact tag "layout/item_badge_0" succeeds here. "layout/item_badge_header_0"
          // begins the same way, but it belongs to case 11 and would throw in this case.
          if ("layout/item_badge_0".equals(tag)) {
            return new ItemBadgeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_badge is invalid. Received: " + tag);
        }
        // Constant 11 has its own exact key. Routing is by equality of the whole id and tag, never
        // by a shared prefix such as "item_badge".
        case  LAYOUT_ITEMBADGEHEADER: {
          if ("layout/item_badge_header_0".equals(tag)) {
            return new ItemBadgeHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_badge_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBADGESOBTAINED: {
          if ("layout/item_badges_obtained_0".equals(tag)) {
            return new ItemBadgesObtainedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_badges_obtained is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHALLENGE: {
          if ("layout/item_challenge_0".equals(tag)) {
            return new ItemChallengeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_challenge is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHALLENGEBADGES: {
          if ("layout/item_challenge_badges_0".equals(tag)) {
            return new ItemChallengeBadgesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_challenge_badges is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHALLENGEDETAILSFRIEND: {
          if ("layout/item_challenge_details_friend_0".equals(tag)) {
            return new ItemChallengeDetailsFriendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_challenge_details_friend is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHALLENGEHEADER: {
          if ("layout/item_challenge_header_0".equals(tag)) {
            return new ItemChallengeHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_challenge_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHALLENGELIST: {
          if ("layout/item_challenge_list_0".equals(tag)) {
            return new ItemChallengeListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_challenge_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTACT: {
          if ("layout/item_contact_0".equals(tag)) {
            return new ItemContactBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDRAWERMENU: {
          if ("layout/item_drawer_menu_0".equals(tag)) {
            return new ItemDrawerMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_drawer_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFRIEND: {
          if ("layout/item_friend_0".equals(tag)) {
            return new ItemFriendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_friend is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGUIDE: {
          if ("layout/item_guide_0".equals(tag)) {
            return new ItemGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMENU: {
          if ("layout/item_menu_0".equals(tag)) {
            return new ItemMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPENDINGFRIEND: {
          if ("layout/item_pending_friend_0".equals(tag)) {
            return new ItemPendingFriendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_pending_friend is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSOCIALPOST: {
          if ("layout/item_social_post_0".equals(tag)) {
            return new ItemSocialPostBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_social_post is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSPORTAPP: {
          if ("layout/item_sport_app_0".equals(tag)) {
            return new ItemSportAppBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sport_app is invalid. Received: " + tag);
        }
        // item_sport_app, item_sport_app_added and item_sport_app_strava are three separate keys,
        // with constants 25, 26 and 27. Each of the three cases accepts only its own tag.
        case  LAYOUT_ITEMSPORTAPPADDED: {
          if ("layout/item_sport_app_added_0".equals(tag)) {
            return new ItemSportAppAddedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sport_app_added is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSPORTAPPSTRAVA: {
          if ("layout/item_sport_app_strava_0".equals(tag)) {
            return new ItemSportAppStravaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sport_app_strava is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTAGE: {
          if ("layout/item_stage_0".equals(tag)) {
            return new ItemStageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_stage is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTATSCHALLENGE: {
          if ("layout/item_stats_challenge_0".equals(tag)) {
            return new ItemStatsChallengeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_stats_challenge is invalid. Received: " + tag);
        }
        // Constants 29 to 35 cover the item_stats_* layouts. Each comparison layout (names,
        // photos, progress, title, values) is a separate key, so a view tagged for one of them but
        // passed in with another's id throws.
        case  LAYOUT_ITEMSTATSCOMPARISONNAMES: {
          if ("layout/item_stats_comparison_names_0".equals(tag)) {
            return new ItemStatsComparisonNamesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_stats_comparison_names is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTATSCOMPARISONPHOTOS: {
          if ("layout/item_stats_comparison_photos_0".equals(tag)) {
            return new ItemStatsComparisonPhotosBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_stats_comparison_photos is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTATSCOMPARISONPROGRESS: {
          if ("layout/item_stats_comparison_progress_0".equals(tag)) {
            return new ItemStatsComparisonProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_stats_comparison_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTATSCOMPARISONTITLE: {
          if ("layout/item_stats_comparison_title_0".equals(tag)) {
            return new ItemStatsComparisonTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_stats_comparison_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTATSCOMPARISONVALUES: {
          if ("layout/item_stats_comparison_values_0".equals(tag)) {
            return new ItemStatsComparisonValuesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_stats_comparison_values is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTATSHEXAGON: {
          if ("layout/item_stats_hexagon_0".equals(tag)) {
            return new ItemStatsHexagonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_stats_hexagon is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTRAINING: {
          if ("layout/item_training_0".equals(tag)) {
            return new ItemTrainingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_training is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUNCONFIRMEDFRIEND: {
          if ("layout/item_unconfirmed_friend_0".equals(tag)) {
            return new ItemUnconfirmedFriendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_unconfirmed_friend is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMBADGE: {
          if ("layout/list_item_badge_0".equals(tag)) {
            return new ListItemBadgeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_badge is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMDIALOGGROUP: {
          if ("layout/list_item_dialog_group_0".equals(tag)) {
            return new ListItemDialogGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_dialog_group is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMLOADER: {
          if ("layout/list_item_loader_0".equals(tag)) {
            return new ListItemLoaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_loader is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMPROFILERANKINGSGROUP: {
          if ("layout/list_item_profile_rankings_group_0".equals(tag)) {
            return new ListItemProfileRankingsGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_profile_rankings_group is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMPROFILERANKINGSGROUPMEMBER: {
          if ("layout/list_item_profile_rankings_group_member_0".equals(tag)) {
            return new ListItemProfileRankingsGroupMemberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_profile_rankings_group_member is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMPROFILERANKINGSINDIVIDUAL: {
          if ("layout/list_item_profile_rankings_individual_0".equals(tag)) {
            return new ListItemProfileRankingsIndividualBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_profile_rankings_individual is invalid. Received: " + tag);
        }
        // The _me variant is its own layout, with constant 44 and its own binding class. A view
        // tagged for list_item_profile_rankings_individual (43) cannot be bound through this case.
        case  LAYOUT_LISTITEMPROFILERANKINGSINDIVIDUALME: {
          if ("layout/list_item_profile_rankings_individual_me_0".equals(tag)) {
            return new ListItemProfileRankingsIndividualMeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_profile_rankings_individual_me is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSTATISTICSACTIVITY: {
          if ("layout/list_item_statistics_activity_0".equals(tag)) {
            return new ListItemStatisticsActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_statistics_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSTATISTICSACTIVITYLEGEND: {
          if ("layout/list_item_statistics_activity_legend_0".equals(tag)) {
            return new ListItemStatisticsActivityLegendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_statistics_activity_legend is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSTATISTICSCOMPARE: {
          if ("layout/list_item_statistics_compare_0".equals(tag)) {
            return new ListItemStatisticsCompareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_statistics_compare is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSTATISTICSFILTERDIVIDER: {
          if ("layout/list_item_statistics_filter_divider_0".equals(tag)) {
            return new ListItemStatisticsFilterDividerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_statistics_filter_divider is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSTATISTICSLATESTDEVICES: {
          if ("layout/list_item_statistics_latest_devices_0".equals(tag)) {
            return new ListItemStatisticsLatestDevicesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_statistics_latest_devices is invalid. Received: " + tag);
        }
        // Constant 50 is the _with_more variant of constant 49. Matching is exact, so the shorter
        // tag "layout/list_item_statistics_latest_devices_0" never satisfies this case.
        case  LAYOUT_LISTITEMSTATISTICSLATESTDEVICESWITHMORE: {
          if ("layout/list_item_statistics_latest_devices_with_more_0".equals(tag)) {
            return new ListItemStatisticsLatestDevicesWithMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_statistics_latest_devices_with_more is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSTATISTICSMORE: {
          if ("layout/list_item_statistics_more_0".equals(tag)) {
            return new ListItemStatisticsMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_statistics_more is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSTATISTICSPROFILEFRIEND: {
          if ("layout/list_item_statistics_profile_friend_0".equals(tag)) {
            return new ListItemStatisticsProfileFriendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_statistics_profile_friend is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSTATISTICSSPORTFILTER: {
          if ("layout/list_item_statistics_sport_filter_0".equals(tag)) {
            return new ListItemStatisticsSportFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_statistics_sport_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSTATISTICSSTATSCARD: {
          if ("layout/list_item_statistics_stats_card_0".equals(tag)) {
            return new ListItemStatisticsStatsCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_statistics_stats_card is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSTATISTICSTIMEFILTER: {
          if ("layout/list_item_statistics_time_filter_0".equals(tag)) {
            return new ListItemStatisticsTimeFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_statistics_time_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCHALLENGEINFO: {
          if ("layout/view_challenge_info_0".equals(tag)) {
            return new ViewChallengeInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_challenge_info is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCOUNTDOWN: {
          if ("layout/view_countdown_0".equals(tag)) {
            return new ViewCountdownBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_countdown is invalid. Received: " + tag);
        }
        // This is the last case, constant 58. A new layout needs a case like this after it, plus
        // entries in both lookup tables.
        case  LAYOUT_VIEWTROPHYRENOVATION: {
          if ("layout/view_trophy_renovation_0".equals(tag)) {
            return new ViewTrophyRenovationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_trophy_renovation is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP, because every case returns
    // or throws. Callers get null rather than an exception for layouts this mapper does not know.
    return null;
  }

  /**
   * Overload that receives several root views for one layoutId. Of these views, only the tag of
   * views[0] is ever read.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so index 0 below is always in range.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as in the single-view method: 0 for any layoutId the table does not hold.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the other views in the array are not read here.
      final Object tag = views[0].getTag();
      // As in the single-view method, a known layout whose first view has no tag throws here.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // This switch has no cases. For every one of the 58 known layouts, once the tag check
      // passes, execution leaves the switch and reaches return null, so this overload never
      // constructs a binding.
      switch(localizedLayoutId) {
      }
    }
    // Returned for a null or empty array, for an unknown layoutId, and, because the switch above
    // is empty, for a known layoutId whose first view has a tag.
    return null;
  }

  /**
   * Reverses the tag check in getDataBinder, turning "layout/<name>_0" back into the R.layout id.
   * Example: "layout/view_countdown_0" yields R.layout.view_countdown, which
   * INTERNAL_LAYOUT_ID_LOOKUP then maps to 57 (LAYOUT_VIEWCOUNTDOWN).
   */
  @Override
  public int getLayoutId(String tag) {
    // Null is answered with 0 at once. HashMap accepts a null key but none is stored here, so the
    // lookup would also give 0; this check just skips it.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup.sKeys initializes that nested class and runs its
    // static block. The map is therefore filled on the first getLayoutId call, not when this outer
    // class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A hit is unboxed. An unknown tag gives 0, whether it has a suffix other than "_0" or names a
    // layout missing from the map.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up a variable id in InnerBrLookup's SparseArray. Ids 0 to 16 have names; any other id
   * returns null, since SparseArray.get yields null for a missing key. Example: 7 returns "item"
   * and 13 returns "sportApp".
   */
  @Override
  public String convertBrIdToString(int localId) {
    // As with InnerLayoutIdLookup, InnerBrLookup's static block runs the first time a call reaches
    // this line.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    // Null is passed straight back for an unknown id; no default name is substituted.
    return tmpVal;
  }

  /**
   * Each call builds a new list holding two new mapper instances, one from
   * androidx.databinding.library.baseAdapters and one from com.galvimex.components.adapter.
   * Nothing is cached between calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two adds below, so the list never has to grow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // Both added classes share this class's simple name, DataBinderMapperImpl, which is why they
    // are written with fully qualified names.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.galvimex.components.adapter.DataBinderMapperImpl());
    return result;
  }

  /**
   * Names of binding variables, indexed by integer id and read only by convertBrIdToString. The
   * ids run from 0 to 16 with no gaps, and the names follow alphabetical order.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 17 equals the number of entries put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(17);

    static {
      // Id 0 maps to "_all"; convertBrIdToString(0) returns that string like any other entry.
      sKeys.put(0, "_all");
      sKeys.put(1, "callbacks");
      sKeys.put(2, "day");
      sKeys.put(3, "friend");
      sKeys.put(4, "handler");
      sKeys.put(5, "hour");
      sKeys.put(6, "isWhiteBg");
      sKeys.put(7, "item");
      sKeys.put(8, "menuItem");
      sKeys.put(9, "minute");
      sKeys.put(10, "onWhiteBg");
      sKeys.put(11, "second");
      sKeys.put(12, "showDays");
      sKeys.put(13, "sportApp");
      sKeys.put(14, "title");
      sKeys.put(15, "trophy");
      // 16 is the highest id. convertBrIdToString(17), any larger id, or any negative id returns
      // null.
      sKeys.put(16, "value");
    }
  }

  /**
   * Maps tag strings to R.layout ids and is read only by getLayoutId. Its 58 keys are the same
   * strings getDataBinder compares tags with, so the two stay consistent only when they are edited
   * together.
   */
  private static class InnerLayoutIdLookup {
    /**
     * 58 is only the starting capacity. HashMap rounds it up to a table of 64 buckets with a
     * resize threshold of 48 at the default 0.75 load factor, so the table doubles once during the
     * 58 puts below. This affects speed only.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(58);

    static {
      // Each key wraps the layout name in a "layout/" prefix and a "_0" suffix. Each key appears
      // only once; a repeated key would silently replace the earlier value.
      sKeys.put("layout/fragment_challenge_description_0", R.layout.fragment_challenge_description);
      sKeys.put("layout/fragment_challenge_details_0", R.layout.fragment_challenge_details);
      sKeys.put("layout/fragment_sport_apps_added_0", R.layout.fragment_sport_apps_added);
      sKeys.put("layout/include_challenge_details_media_0", R.layout.include_challenge_details_media);
      sKeys.put("layout/include_challenge_info_0", R.layout.include_challenge_info);
      sKeys.put("layout/include_challenge_user_info_0", R.layout.include_challenge_user_info);
      sKeys.put("layout/include_countdown_number_0", R.layout.include_countdown_number);
      sKeys.put("layout/include_sponsor_item_0", R.layout.include_sponsor_item);
      sKeys.put("layout/item_announcement_0", R.layout.item_announcement);
      sKeys.put("layout/item_badge_0", R.layout.item_badge);
      sKeys.put("layout/item_badge_header_0", R.layout.item_badge_header);
      sKeys.put("layout/item_badges_obtained_0", R.layout.item_badges_obtained);
      sKeys.put("layout/item_challenge_0", R.layout.item_challenge);
      sKeys.put("layout/item_challenge_badges_0", R.layout.item_challenge_badges);
      sKeys.put("layout/item_challenge_details_friend_0", R.layout.item_challenge_details_friend);
      sKeys.put("layout/item_challenge_header_0", R.layout.item_challenge_header);
      sKeys.put("layout/item_challenge_list_0", R.layout.item_challenge_list);
      sKeys.put("layout/item_contact_0", R.layout.item_contact);
      sKeys.put("layout/item_drawer_menu_0", R.layout.item_drawer_menu);
      sKeys.put("layout/item_friend_0", R.layout.item_friend);
      sKeys.put("layout/item_guide_0", R.layout.item_guide);
      sKeys.put("layout/item_menu_0", R.layout.item_menu);
      sKeys.put("layout/item_pending_friend_0", R.layout.item_pending_friend);
      sKeys.put("layout/item_social_post_0", R.layout.item_social_post);
      sKeys.put("layout/item_sport_app_0", R.layout.item_sport_app);
      sKeys.put("layout/item_sport_app_added_0", R.layout.item_sport_app_added);
      sKeys.put("layout/item_sport_app_strava_0", R.layout.item_sport_app_strava);
      sKeys.put("layout/item_stage_0", R.layout.item_stage);
      sKeys.put("layout/item_stats_challenge_0", R.layout.item_stats_challenge);
      sKeys.put("layout/item_stats_comparison_names_0", R.layout.item_stats_comparison_names);
      sKeys.put("layout/item_stats_comparison_photos_0", R.layout.item_stats_comparison_photos);
      sKeys.put("layout/item_stats_comparison_progress_0", R.layout.item_stats_comparison_progress);
      sKeys.put("layout/item_stats_comparison_title_0", R.layout.item_stats_comparison_title);
      sKeys.put("layout/item_stats_comparison_values_0", R.layout.item_stats_comparison_values);
      sKeys.put("layout/item_stats_hexagon_0", R.layout.item_stats_hexagon);
      sKeys.put("layout/item_training_0", R.layout.item_training);
      sKeys.put("layout/item_unconfirmed_friend_0", R.layout.item_unconfirmed_friend);
      sKeys.put("layout/list_item_badge_0", R.layout.list_item_badge);
      sKeys.put("layout/list_item_dialog_group_0", R.layout.list_item_dialog_group);
      sKeys.put("layout/list_item_loader_0", R.layout.list_item_loader);
      sKeys.put("layout/list_item_profile_rankings_group_0", R.layout.list_item_profile_rankings_group);
      sKeys.put("layout/list_item_profile_rankings_group_member_0", R.layout.list_item_profile_rankings_group_member);
      sKeys.put("layout/list_item_profile_rankings_individual_0", R.layout.list_item_profile_rankings_individual);
      sKeys.put("layout/list_item_profile_rankings_individual_me_0", R.layout.list_item_profile_rankings_individual_me);
      sKeys.put("layout/list_item_statistics_activity_0", R.layout.list_item_statistics_activity);
      sKeys.put("layout/list_item_statistics_activity_legend_0", R.layout.list_item_statistics_activity_legend);
      sKeys.put("layout/list_item_statistics_compare_0", R.layout.list_item_statistics_compare);
      sKeys.put("layout/list_item_statistics_filter_divider_0", R.layout.list_item_statistics_filter_divider);
      sKeys.put("layout/list_item_statistics_latest_devices_0", R.layout.list_item_statistics_latest_devices);
      sKeys.put("layout/list_item_statistics_latest_devices_with_more_0", R.layout.list_item_statistics_latest_devices_with_more);
      sKeys.put("layout/list_item_statistics_more_0", R.layout.list_item_statistics_more);
      sKeys.put("layout/list_item_statistics_profile_friend_0", R.layout.list_item_statistics_profile_friend);
      sKeys.put("layout/list_item_statistics_sport_filter_0", R.layout.list_item_statistics_sport_filter);
      sKeys.put("layout/list_item_statistics_stats_card_0", R.layout.list_item_statistics_stats_card);
      sKeys.put("layout/list_item_statistics_time_filter_0", R.layout.list_item_statistics_time_filter);
      sKeys.put("layout/view_challenge_info_0", R.layout.view_challenge_info);
      sKeys.put("layout/view_countdown_0", R.layout.view_countdown);
      // This is the last of the 58 entries, one for each of the 58 pairs in
      // INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/view_trophy_renovation_0", R.layout.view_trophy_renovation);
    }
  }
}
