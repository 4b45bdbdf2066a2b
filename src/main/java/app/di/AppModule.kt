/*
 * Builds the dependency-injection module that tells the container how to create the app's
 * services, result sink, resource provider, task event forwarder and controller. Each registration
 * pairs a constructor lambda with a kind. SessionService, StateService, SupportService and
 * ResultSink are marked single, while ResourceProvider, TaskEventForwarder and Controller are
 * marked factory. The factory lambdas resolve their own dependencies through get when they run.
 * Building a Controller therefore pulls in a TaskEventForwarder, which in turn pulls in a
 * ResourceProvider, along with the four single registrations.
 */
package app.di

import androidx.appcompat.R
import app.controller.Controller
import app.controller.ControllerImpl
import definition.BeanDefinition
import app.di.dsl.DefinitionKind
import app.di.dsl.ModuleBuilder
import app.resource.ResourceHolder
import app.resource.ResourceProvider
import app.result.json.ResultSink
import app.service.SessionService
import app.service.StateService
import app.support.SupportService
import app.task.service.TaskEventForwarder
import org.koin.android.ext.koin.androidContext

object AppModule {

    // Both flags are off; each definition is added to the module's definition set.
    val module = ModuleBuilder(false, false).apply {
        val singleKind = DefinitionKind.Single

        R.id.a(definitions, BeanDefinition(scopeQualifier, SessionService::class, null,
                { SessionService() }, singleKind, emptyList(), makeOptions(false, false)))
        R.id.a(definitions, BeanDefinition(scopeQualifier, StateService::class, null,
                { StateService() }, singleKind, emptyList(), makeOptions(false, false)))
        R.id.a(definitions, BeanDefinition(scopeQualifier, SupportService::class, null,
                { SupportService() }, singleKind, emptyList(), makeOptions(false, false)))

        R.id.a(definitions, BeanDefinition(scopeQualifier, ResultSink::class, null,
                { ResultSink(null) }, singleKind, emptyList(), makeOptions(false, false)))

        val factoryKind = DefinitionKind.Factory

        // This is registered under the ResourceProvider type rather than ResourceHolder, so
        // lookups by ResourceProvider, such as the one in the TaskEventForwarder definition, get
        // this holder. androidContext() needs an Android context registered with the container
        // before this lambda runs.
        R.id.a(definitions, BeanDefinition(scopeQualifier, ResourceProvider::class, null,
                { ResourceHolder(androidContext()) }, factoryKind, emptyList(),
                makeOptions(false, false)))

        R.id.a(definitions, BeanDefinition(scopeQualifier, TaskEventForwarder::class, null,
                { TaskEventForwarder(resourceProvider = get(ResourceProvider::class, null, null)) }, factoryKind,
                emptyList(), makeOptions(false, false)))

        R.id.a(definitions, BeanDefinition(scopeQualifier, Controller::class, null, {
            ControllerImpl(
                taskEventForwarder = get(TaskEventForwarder::class, null, null),
                resultSink = get(ResultSink::class, null, null),
                sessionService = get(SessionService::class, null, null),
                stateService = get(StateService::class, null, null),
                supportService = get(SupportService::class, null, null),
            )
        }, factoryKind, emptyList(), makeOptions(false, false)))
    }
}
