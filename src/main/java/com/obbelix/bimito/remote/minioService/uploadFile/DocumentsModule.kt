/*
 * Hilt module that wires the document upload stack into the singleton component. Both Retrofit
 * interfaces are created from the Retrofit instance the graph provides and combined into one
 * MinioApiHolder. The repository wraps that holder, and each use case receives the repository. No
 * provider is scoped, so every injection builds a new instance of what it provides.
 */
package com.obbelix.bimito.remote.minioService.uploadFile

import com.obbelix.bimito.data.minioService.UploadFileDataRepository
import com.obbelix.bimito.domain.usecase.minioService.getdocumenttypes.GetDocumentTypesUseCase
import com.obbelix.bimito.domain.usecase.minioService.specificFile.useCase.SpecificFileUseCase
import com.obbelix.bimito.domain.usecase.minioService.uploadFile.repository.UploadFileRepository
import com.obbelix.bimito.domain.usecase.minioService.uploadFile.usecase.InsureVerifyDocuments
import com.obbelix.bimito.domain.usecase.minioService.uploadFile.usecase.UploadFileUseCase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import retrofit2.Retrofit

/** Upload of the user's documents: the file-storage endpoints, repository and use cases. */
@Module
@InstallIn(SingletonComponent::class)
object DocumentsModule {
    /**
     * MinioApiService takes the two interfaces in this order, MinioService first.
     */
    @Provides
    fun minioApiHolder(retrofit: Retrofit): MinioApiHolder = MinioApiService(
        retrofit.create(MinioService::class.java), retrofit.create(DocumentTypesEndPoint::class.java)
    )

    /**
     * Binding the domain interface to the data implementation here lets the use cases depend only
     * on UploadFileRepository.
     */
    @Provides
    fun uploadFileRepository(holder: MinioApiHolder): UploadFileRepository = UploadFileDataRepository(holder)

    @Provides
    fun getDocumentTypesUseCase(repository: UploadFileRepository) = GetDocumentTypesUseCase(repository)

    @Provides
    fun uploadFileUseCase(repository: UploadFileRepository) = UploadFileUseCase(repository)

    @Provides
    fun specificFileUseCase(repository: UploadFileRepository) = SpecificFileUseCase(repository)

    @Provides
    fun insureVerifyDocuments(repository: UploadFileRepository) = InsureVerifyDocuments(repository)
}
