package com.zendesk.sdk.model.helpcenter;

import java.util.List;

/** Stand-in for the Zendesk SDK's sections response model (not served). */
public class SectionsResponse {
    private final List<Section> sections;

    public SectionsResponse(List<Section> sections) {
        this.sections = sections;
    }

    public List<Section> getSections() {
        return sections;
    }
}
