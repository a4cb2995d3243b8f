/*
 * Holds a phrase's content with flags that tell whether it was marked for voice and for sms.
 */
package com.ellevan;

public final class Phrase {
    public String text;
    public int number;
    private boolean voice;
    private boolean sms;
    private String content;

    public Phrase(String content, boolean voice, boolean sms) {
        this.content = content;
        this.voice = voice;
        this.sms = sms;
    }
}
