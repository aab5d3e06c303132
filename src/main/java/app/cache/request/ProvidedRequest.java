/*
 * Typed request that also carries an exercise record, null until assigned; the target and screen
 * mode pass up to RequestBase as kind and scope.
 */
package app.cache.request;

import app.account.model.ExerciseRecord;
import app.field.DeepLinkTarget;
import app.field.ScreenMode;

public class ProvidedRequest extends TypedRequest {
    public ExerciseRecord exerciseRecord;

    public ProvidedRequest(DeepLinkTarget deepLinkTarget, ScreenMode screenMode) {
        super(deepLinkTarget, screenMode);
        this.exerciseRecord = null;
    }
}
