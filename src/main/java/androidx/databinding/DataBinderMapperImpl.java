/*
 * The constructor registers the app's single mapper, so each lookup made through this merged
 * mapper reaches it.
 */
package androidx.databinding;

/**
 * The mapper DataBindingUtil creates (normally generated). It hands layout ids and binding tags to
 * the app's mapper, android.databinding.DataBinderMapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new android.databinding.DataBinderMapper());
    }
}
