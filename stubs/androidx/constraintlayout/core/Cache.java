// Stand-in for the class the shrunk build filed as androidx.constraintlayout.core.Cache: used by the code as a plain container of four slots (the welcome screen's context, settings, permission config and remote-config source).
package androidx.constraintlayout.core;

import android.content.Context;

import app.permission.PermissionConfig;
import app.remoteconfig.FirebaseConfigSource;
import app.settings.AppSettings;

public class Cache {
    /** The welcome screen's Context. */
    public Object solverVariablePool;
    /** The AppSettings. */
    public Object optimizedArrayRowPool;
    /** The PermissionConfig. */
    public Object arrayRowPool;
    /** The FirebaseConfigSource. */
    public Object mIndexedVariables;

    public Cache(Context context, AppSettings settings, PermissionConfig permissionConfig, FirebaseConfigSource configSource) {
        this.solverVariablePool = context;
        this.optimizedArrayRowPool = settings;
        this.arrayRowPool = permissionConfig;
        this.mIndexedVariables = configSource;
    }

    /** The instance holders of the loaded definitions, by definition key (dependency container use). */
    private final java.util.HashMap<String, app.di.instance.BaseInstance<?>> instances = new java.util.HashMap<>();

    /**
     * An empty dependency container (the argument carries only defaulted-parameter flags). Here
     * solverVariablePool holds the AndroidLogger, optimizedArrayRowPool the scope registry whose root
     * scope the definitions are built in, arrayRowPool the loaded definitions by key and
     * mIndexedVariables the container that answers lookups in that scope.
     */
    public Cache(int defaults) {
        org.koin.core.Koin koin = new org.koin.core.Koin();
        this.solverVariablePool = new org.koin.android.logger.AndroidLogger(org.koin.core.logger.Level.INFO);
        this.optimizedArrayRowPool = koin.getScopeRegistry();
        this.arrayRowPool = new java.util.HashMap<String, definition.BeanDefinition<?>>();
        this.mIndexedVariables = koin;
    }

    /** Creates now the shared instances of the definitions marked to be created at start. */
    public void createEagerInstances() {
        for (app.di.instance.BaseInstance<?> instance : instances.values()) {
            definition.BeanDefinition<?> bean = instance.getBeanDefinition();
            if (bean.getKind() == app.di.dsl.DefinitionKind.Single && bean.getOptions().isCreatedAtStart()) {
                instance.get(this);
            }
        }
    }

    /**
     * Loads the modules' definitions, so lookups of their types (primary and secondary) in the root
     * scope reach them. A definition of a key already loaded replaces it only when it may override.
     */
    @SuppressWarnings("unchecked")
    public void loadModules(java.util.List<app.di.dsl.ModuleBuilder> modules) {
        java.util.HashMap<String, definition.BeanDefinition<?>> loaded =
                (java.util.HashMap<String, definition.BeanDefinition<?>>) arrayRowPool;
        org.koin.core.module.Module target = new org.koin.core.module.Module(false);
        for (app.di.dsl.ModuleBuilder module : modules) {
            for (definition.BeanDefinition<?> bean : module.getDefinitions()) {
                String key = kotlin.jvm.JvmClassMappingKt.getJavaClass(bean.getPrimaryType()).getName() + ":"
                        + (bean.getQualifier() == null ? "" : bean.getQualifier().getValue()) + ":"
                        + bean.getScopeQualifier().getValue();
                if (loaded.containsKey(key) && !bean.getOptions().getOverride()) {
                    throw new IllegalStateException("Already existing definition for " + bean + " at " + key);
                }
                app.di.instance.BaseInstance<Object> instance = bean.getKind() == app.di.dsl.DefinitionKind.Single
                        ? new app.di.instance.SingleInstance<>(this, (definition.BeanDefinition<Object>) bean)
                        : new app.di.instance.FactoryInstance<>(this, (definition.BeanDefinition<Object>) bean);
                loaded.put(key, bean);
                instances.put(key, instance);
                // The lookup is answered by the holder above, which keeps a single or builds anew.
                org.koin.core.definition.BeanDefinition<Object> lookup = new org.koin.core.definition.BeanDefinition<>(
                        bean.getScopeQualifier(), bean.getPrimaryType(), bean.getQualifier(),
                        (scope, parameters) -> instance.get(this),
                        org.koin.core.definition.Kind.Factory,
                        (java.util.List<kotlin.reflect.KClass<?>>) (java.util.List<?>) bean.getSecondaryTypes());
                org.koin.core.instance.FactoryInstanceFactory<Object> factory =
                        new org.koin.core.instance.FactoryInstanceFactory<>(lookup);
                target.indexPrimaryType(factory);
                target.indexSecondaryTypes(factory);
            }
        }
        ((org.koin.core.Koin) mIndexedVariables).loadModules(java.util.Collections.singletonList(target), true, false);
    }
}
