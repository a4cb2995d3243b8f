package com.ellevan;

/**
 * One story entry; body shares the parser's builder, which the parser replaces rather than reuses
 * on the next tag.
 */
public final class StoryItem {
    public StringBuilder body;
    public String image;
    public String header;
    public int loveCount;
    public int likeCount;
    boolean enabled;

    String contentUrl;

    private int sectionId;

    /**
     * The section id is stored but not read inside this class.
     */
    public StoryItem(StringBuilder sb, int sectionId) {
        enabled = true;
        this.body = sb;
        this.sectionId = sectionId;
    }
}
