package com.zendesk.sdk.model.helpcenter;

/** Stand-in for the Zendesk SDK's single section response model (not served). */
public class SectionResponse {
    private final Section section;

    public SectionResponse(Section section) {
        this.section = section;
    }

    public Section getSection() {
        return section;
    }
}
