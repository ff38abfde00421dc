/*
 * Runs package-event work handed over by the job scheduler. onStartJob reads an Intent from the
 * job's transient extras and, when its action is ACTION_PACKAGE_EVENT, starts a BackgroundTask.
 * The task passes the intent to PackageChangeReceiver.handlePackageIntent on a worker thread, then
 * reports the job finished without asking for a reschedule.
 */
package com.app.booster.common;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import androidx.annotation.RequiresApi;

import app.booster.core.ActionConstants;
import app.booster.core.StringDecoder;

import com.app.booster.receiver.PackageChangeReceiver;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class CommonJobService extends JobService
{

    /**
     * Set by each onStartJob call; a BackgroundTask copies both when it is created, so a later job
     * cannot change what an already running task handles or finishes.
     */
    private JobParameters jobParameters;
    private Intent intent;

    @Override
    @RequiresApi(Build.VERSION_CODES.O)
    public boolean onStartJob(JobParameters jobParameters)
    {
        this.jobParameters = jobParameters;
        // getTransientExtras needs API 26, hence the O requirement; returning false tells the
        // scheduler no work is still running for this job.
        if (jobParameters == null || jobParameters.getTransientExtras() == null)
        {
            return false;
        }
        intent = jobParameters.getTransientExtras().getParcelable(StringDecoder.decode(""));
        if (intent == null)
        {
            return false;
        }
        String action = intent.getAction();
        if (ActionConstants.ACTION_PACKAGE_EVENT.equals(action))
        {
            // The handling runs off the main thread, where onStartJob is called; returning true
            // keeps the job open until jobFinished runs in onPostExecute.
            new BackgroundTask().execute();
        }

        return true;
    }

    // Handles the package intent of the job it was made for off the main thread, then reports that job as finished.
    private class BackgroundTask extends AsyncTask<Void, Void, Void>
    {
        private final JobParameters jobParameters = CommonJobService.this.jobParameters;
        private final Intent intent = CommonJobService.this.intent;

        @Override
        public Void doInBackground(Void... voids)
        {
            PackageChangeReceiver.handlePackageIntent(CommonJobService.this, intent);
            return null;
        }

        @Override
        public void onPostExecute(Void result)
        {
            // Runs on the main thread after doInBackground returns; false asks the scheduler not
            // to run this job again.
            jobFinished(jobParameters, false);
            super.onPostExecute(result);
        }
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters)
    {
        // False means a job stopped by the system is not rescheduled; a task already started keeps
        // running.
        return false;
    }
}
