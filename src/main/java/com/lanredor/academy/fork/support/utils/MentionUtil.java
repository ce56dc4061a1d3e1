/*
 * Helpers for @-mentions while text is being typed, with both '@' and the full-width '＠' accepted
 * as a mention start. One helper works out the text left after a delete key press and removes a
 * trailing mention as a whole. The others inspect the text as it is typed, use twitter-text's
 * Extractor to find mentioned screen names, and report through the IMentionCallback and a
 * MentionEvent (VISIBLE or GONE) whether a mention suggestion should show, and for which partial
 * name. The string arguments of the first three methods are not null-checked and are dereferenced
 * through length().
 */
package com.lanredor.academy.fork.support.utils;

import com.lanredor.academy.fork.support.callbacks.IMentionCallback;
import com.lanredor.academy.fork.support.enums.MentionStatusType;
import com.lanredor.academy.fork.support.events.MentionEvent;
import com.twitter.twittertext.Extractor;
import com.lanredor.academy.fork.ui.adapter.entities.UserCardEntity;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MentionUtil {

    /**
     * Matches a run of at least two letters, digits, underscores or hyphens.
     */
    private static final String VALID_MENTION = "[\\w\\-]{2,}";

    /**
     * Returns editText after one delete press, which usually removes only its last character.
     */
    public static String stickerInputKeyDelMention(String editText, boolean isEditMentionUser){
        String contentDELmention;
        if (editText.length() >0){
            char last_one = editText.charAt(editText.length()-1);
            // A trailing space can mark a completed mention, so only this case checks for a whole
            // mention to remove.
            if (( last_one == ' ' ) || ( last_one == ' ') ){
                Extractor extractor=new Extractor();
                List<String> mentionList = extractor.extractMentionedScreennames(editText);
                if (mentionList.size()>0){
                    int mentionLength = mentionList.size();
                    String firstMenion = SpannedUtil.at + mentionList.get(0);
                    String lastMenion  = SpannedUtil.at + mentionList.get(mentionLength -1);
                    // This is the index where the last mention would start if only one character
                    // followed it. Example: in "hi @bob " (length 8) the value is 8 - 4 - 1 = 3.
                    int lastMenionPosition = editText.length() - lastMenion.length() - 1;
                    /**
                     * del mention user in editText
                     */
                    if (isEditMentionUser && ((firstMenion + ":" + SpannedUtil.empty).equals(editText) || (firstMenion + "："+ SpannedUtil.empty).equals(editText))) {
                        contentDELmention = "";
                    }else if ( editText.lastIndexOf(lastMenion) == lastMenionPosition){
                        contentDELmention = editText.substring(0,lastMenionPosition );
                    } else {
                        contentDELmention = editText.substring(0,editText.length()-1);
                    }
                } else {
                    contentDELmention = editText.substring(0,editText.length()-1);
                }
            } else{
                contentDELmention = editText.substring(0,editText.length()-1);
            }
        } else
            contentDELmention = "";

        return contentDELmention;
    }

    /**
     * Called on text input. Text ending in '@' or '＠' appends an empty string through the
     * callback. Otherwise a trailing partial name is cut off after its '@'. Any non-empty input
     * then hides the suggestion. Empty input does nothing.
     */
    public static void inputAddMention(String value, IMentionCallback onMentionCallback){
        if (value.length()>0){
            char last_pattern = value.charAt(value.length() -1);
            if ( (last_pattern == '@') || (last_pattern == '＠')){

                onMentionCallback.append("");

            } else {
                String contentTrim;
                Extractor extractor=new Extractor();
                List<String> mentionList = extractor.extractMentionedScreennames(value);
                if (mentionList.size()>0){
                    int mentionSize = mentionList.size();
                    String lastMenion = mentionList.get(mentionSize -1);
                    // Extractor returns names without the '@', so cutting here keeps the '@'.
                    // Example: "hi @bo" gives 6 - 2 = 4, and setText receives "hi @".
                    int lastMenionPosition = value.length() - lastMenion.length();
                    // This check passes only when the last mention is the end of the text. A
                    // mention followed by more text is left alone.
                    if (value.lastIndexOf(lastMenion) == lastMenionPosition){
                        contentTrim = value.substring(0,lastMenionPosition );
                        onMentionCallback.setText(contentTrim);
                    }
                }
            }
            EventBus.getDefault().post(new MentionEvent(MentionStatusType.GONE));
            onMentionCallback.Gone();
        }
    }

    /**
     * input user add mention
     * @param value
     */
    public static void inputGetMentionScreenName(String value, IMentionCallback onMentionCallback) {
        UserCardEntity mUserCardEntity;

        if (value.length() >0 ){

            extractLastMentionUserName(value);
            char last_pattern = value.charAt(value.length() -1 );
            // A bare '@' at the end opens the suggestion with an empty name, so an unfiltered list
            // can show.
            if (( last_pattern == '@') || (last_pattern == '＠')){
                onMentionCallback.Visiblity("");
                EventBus.getDefault().post(new MentionEvent(new UserCardEntity("", ""), MentionStatusType.VISIBLE));
            } else if ( last_pattern == ' ' ){
                EventBus.getDefault().post(new MentionEvent(MentionStatusType.GONE));
                onMentionCallback.Gone();

            } else {
                Extractor extractor=new Extractor();
                List<String> mentionList = extractor.extractMentionedScreennames(value);
                // If no mention is found here, neither an event nor a callback is fired, and the
                // suggestion keeps its current state.
                if (mentionList.size()>0) {
                    int mentionSize = mentionList.size();
                    String lastMenion = mentionList.get(mentionSize -1);
                    // The last mention reaches the end of the text, so it is the name still being
                    // typed. Example: "hi @bo" shows the suggestion filtered by "bo".
                    if ((value.lastIndexOf(lastMenion) == (value.length() - lastMenion.length()))) {
                        mUserCardEntity = new UserCardEntity("", lastMenion);
                        EventBus.getDefault().post(new MentionEvent(mUserCardEntity, MentionStatusType.VISIBLE));
                        onMentionCallback.Visiblity(lastMenion);
                    }else {
                        EventBus.getDefault().post(new MentionEvent(MentionStatusType.GONE));
                        onMentionCallback.Gone();
                    }

                }
            }
        } else{
            // Empty text always hides the suggestion.
            EventBus.getDefault().post(new MentionEvent(MentionStatusType.GONE));
            onMentionCallback.Gone();
        }
    }

    public static void extractLastMentionUserName(String text){

        if (text == null || text.length() == 0) {
            return;
        }

        boolean startWithAt = false;
        for (char at : text.toCharArray()) {
            if (at == '@' || at == '＠') {
                startWithAt = true;
                break;
            }
        }


        if (startWithAt) {

            Pattern pattern = Pattern.compile(VALID_MENTION);
            Matcher matcher = pattern.matcher(text);
            String lastUserName = "";
            while (matcher.find()) {
                lastUserName = text.substring(matcher.end());
            }

        }
    }

}
