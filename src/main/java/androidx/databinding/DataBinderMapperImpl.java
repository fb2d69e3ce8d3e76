package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil instantiates; the data-binding annotation processor
 * normally generates it, and databinding-runtime does not ship it.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.selvato.pastnotifications.DataBinderMapperImpl());
    }
}
