package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads, as the data binding compiler generates it: it hands on to the app's own.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.jalnero.conseilbienetre.DataBinderMapperImpl());
    }
}
