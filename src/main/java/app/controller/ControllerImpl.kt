package app.controller

import app.result.json.ResultSink
import app.service.SessionService
import app.service.StateService
import app.support.SupportService
import app.task.service.TaskEventForwarder

/**
 * The controller with what it works with: its own task-event forwarder and the result sink,
 * session, state and support services it shares with every other controller.
 */
class ControllerImpl(
    val taskEventForwarder: TaskEventForwarder,
    val resultSink: ResultSink,
    val sessionService: SessionService,
    val stateService: StateService,
    val supportService: SupportService,
) : Controller
