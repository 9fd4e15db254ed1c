/*
 * Passes library reads and writes straight to a LibraryDao; the full list is fetched once as
 * LiveData that Room keeps updated.
 */
package com.valbeza.zanime.database.library

import androidx.lifecycle.LiveData

class LibraryRepository(private val libralyDao: LibraryDao) {

    val allLibrarys: LiveData<List<Library>> = libralyDao.getAllLibraly()

    /**
     * The DAO matches source against the url column and returns at most one entry.
     */
    suspend fun getLibrary(source: String,name:String): LiveData<List<Library>> {
        return libralyDao.getLibraly(source,name)
    }

    suspend fun insert(libray: Library) {
        libralyDao.insert(libray)
    }
    suspend fun update(libray: Library) {
        libralyDao.update(libray)
    }
    suspend fun delete(source:String,name:String) {
        libralyDao.delete(source,name)
    }
    }
