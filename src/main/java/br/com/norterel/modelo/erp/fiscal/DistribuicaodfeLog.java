/*
 * Records one log entry for a distribution. Each entry has a time, an optional message, integer
 * type and situation codes, a required link to the DistribuicaoDfe parent, and optional links to a
 * specific document or event. Lombok generates the accessors, the no-argument constructor that JPA
 * needs, and a builder backed by the all-arguments constructor. The builder covers only the fields
 * declared in this class, not inherited ones such as the id.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.modelo.comum.EntidadeBase;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Table(name = "distribuicaodfelog", schema = "fiscal",
        indexes = {
                @Index(name = "distribuicaodfelog_pkey", columnList = "id"),
                @Index(name = "distribuicaodfelog_distribuicaodfe_fkey", columnList = "distribuicaodfeid"),
                @Index(name = "distribuicaodfelog_distribuicaodfenfe_fkey", columnList = "distribuicaodfenfeid"),
                @Index(name = "distribuicaodfelog_distribuicaodfeevento_fkey", columnList = "distribuicaodfeeventoid"),
        })
@SequenceGenerator(schema = "fiscal", name = "id", sequenceName = "fiscal.distribuicaodfelog_id_seq", allocationSize = 1)
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DistribuicaodfeLog extends EntidadeBase<Long> {

    // dataHora, tipo, situacao and distribuicaoDfe are NOT NULL, so a builder call that omits any
    // of them yields an object whose insert fails.
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "datahora", nullable = false)
    @Getter
    @Setter
    private Calendar dataHora;

    // Without a name attribute, the column name defaults to the field name, here mensagem; tipo
    // and situacao follow the same rule.
    @Column
    @Getter
    @Setter
    private String mensagem;

    @Column(nullable = false)
    @Getter
    @Setter
    private Integer tipo;

    @Column(nullable = false)
    @Getter
    @Setter
    private Integer situacao;

    @NotNull
    @JoinColumn(name = "distribuicaodfeid", referencedColumnName = "id", nullable = false)
    @ManyToOne(fetch = FetchType.LAZY)
    @Getter
    @Setter
    private DistribuicaoDfe distribuicaoDfe;

    // Optional and LAZY like the parent link, so the related row is read only when it is accessed
    // inside an open persistence context. Leaving it null records an entry about the parent alone.
    @JoinColumn(name = "distribuicaodfenfeid", referencedColumnName = "id")
    @ManyToOne(fetch = FetchType.LAZY)
    @Getter
    @Setter
    private DistribuicaoDfeNfe distribuicaoDfeNfe;

    @JoinColumn(name = "distribuicaodfeeventoid", referencedColumnName = "id")
    @ManyToOne(fetch = FetchType.LAZY)
    @Getter
    @Setter
    private DistribuicaoDfeEvento distribuicaoDfeEvento;

}
